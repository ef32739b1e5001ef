package app.profile.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ImageUploadResponse;

import d.m.t2;

import j.c0;
import j.u;

import n.b_2;
import n.d_2;
import n.n_2;

import app.network.ApiService;
import app.ui.common.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of changing the profile image; the returned file name is then saved as the profile
 * image URL by a second request.
 */
public class ImageUploadCallback implements d_2<ImageUploadResponse> {

    public final ProfileFragment fragment;

    public ImageUploadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(b_2<ImageUploadResponse> call, Throwable t) {
        // Closes the loading dialog before the error dialog appears.
        fragment.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void a(b_2<ImageUploadResponse> call, n_2<ImageUploadResponse> response) {
        ImageUploadResponse imageUploadResponse = response.b;
        int status = response.a.e;
        // On 200 loadingDialog stays open; ImageUploadResultCallback dismisses it when the second
        // request returns.
        if (status == 200) {
            String fileName = imageUploadResponse.getFileName();
            // Store the uploaded file as the user's profile image
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("users_id", fragment.getSessionPrefs().getUserId());
                // The "url" field takes the file name exactly as returned by the upload.
                jsonData.put("url", fileName);
                t2.c(fragment.n()).a(ApiService.class).updateProfileImage(c0.a(u.b("application/json"), jsonData.toString())).a(new ImageUploadResultCallback(fragment));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            fragment.loadingDialog.dismiss();
            DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

}
