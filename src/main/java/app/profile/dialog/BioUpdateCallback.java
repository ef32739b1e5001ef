package app.profile.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.DialogHelper;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Ends a bio update; sessionStore is dismissed first on every path.
 */
public class BioUpdateCallback implements d_2<f0> {

    public final BioEditDialog fragment;

    public BioUpdateCallback(BioEditDialog fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(b_2<f0> call, Throwable t) {
        fragment.sessionStore.dismiss();
        DialogHelper.showNetworkAwareError(fragment.n(), fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        fragment.sessionStore.dismiss();
        int status = response.a.e;
        if (status == 200) {
            Toast.makeText(fragment.n(), fragment.a(R.string.bio_update), Toast.LENGTH_LONG).show();
            // The bio is read from bioInput when the response arrives; sBioListener is static and
            // must be set before a 200 response.
            BioEditDialog.sBioListener.onBioUpdated(fragment.bioInput.getText().toString());
            fragment.a(false, false);
        } else {
            DialogHelper.showNetworkAwareError(fragment.n(), fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

}
