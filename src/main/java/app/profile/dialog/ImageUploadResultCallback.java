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
 * Second step of the image change; closes the loadingDialog that ImageUploadCallback left open on
 * its success path.
 */
public class ImageUploadResultCallback implements d_2<f0> {

    public final ProfileFragment fragment;

    public ImageUploadResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(b_2<f0> call, Throwable t) {
        // The failure path also dismisses before showing the error, so the dialog never stays
        // open.
        fragment.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        // Dismissed before the status check, so both outcomes close it.
        fragment.loadingDialog.dismiss();
        int status = response.a.e;
        if (status == 200) {
            Toast.makeText(fragment.hostActivity, "Image Upload Successful...", Toast.LENGTH_LONG).show();
        } else {
            DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }
}
