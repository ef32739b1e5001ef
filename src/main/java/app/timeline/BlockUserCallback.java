package app.timeline;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

public class BlockUserCallback implements d_2<f0> {


    public final PostOptionDialog fragment ;
    public BlockUserCallback(PostOptionDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> r) {

        if (r.a.e==200) {


            // On success, the listener call and closing the sheet wait until the user taps OK on
            // the confirmation.
            DialogHelper.showMessageWithOkListener(fragment.n(), fragment.a(R.string.blocked_user), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    PostOptionDialog.listener.onBlocked();
                    fragment.f0_2.dismiss();
                }
            });

        } else {
            Toast.makeText(fragment.n(), fragment.a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        // Runs on both branches, so the progress dialog is gone before that tap.
        fragment.progressDialog.dismiss();

    }

    @Override
    public void a(b_2<f0> call, Throwable t) {
        Toast.makeText(fragment.n(), fragment.a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        fragment.progressDialog.dismiss();
    }
}
