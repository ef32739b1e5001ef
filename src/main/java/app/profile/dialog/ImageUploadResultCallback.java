/*
 * Ends the profile image change chained from ImageUploadCallback. It closes the fragment's
 * loadingDialog, which has stayed open since the upload. It then shows a success toast with a
 * literal message on 200, or calls DialogHelper.showNetworkAwareError on failure or any other
 * status.
 */
package app.profile.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.DialogHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploadResultCallback implements Callback<ResponseBody> {

    public final ProfileFragment fragment;

    public ImageUploadResultCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dismissed before the status check, so the spinner closes on both success and error
        // replies; onFailure does the same.
        fragment.loadingDialog.dismiss();
        int status = response.code();
        if (status == 200) {
            Toast.makeText(fragment.hostActivity, "Image Upload Successful...", Toast.LENGTH_LONG).show();
        } else {
            DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }
}
