/*
 * The first half of a two-request profile image change started from ProfileFragment. A 200 upload
 * reply gives a file name, which is then sent with the user's ID to editProfileImage; that reply
 * goes to ImageUploadResultCallback. The fragment's loadingDialog stays open through the second
 * request and is closed there. This class closes it itself only on failure or on a non-200 status.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ImageUploadResponse;

import app.network.ApiClient;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ApiService;
import app.ui.common.DialogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadCallback implements Callback<ImageUploadResponse> {

    public final ProfileFragment fragment;

    public ImageUploadCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
        ImageUploadResponse imageUploadResponse = response.body();
        int status = response.code();
        if (status == 200) {
            // The returned name is passed on unchanged in the url field of the next request.
            String fileName = imageUploadResponse.getFileName();
            // Store the uploaded file as the user's profile image
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("users_id", fragment.getCallClientHelper().getUserId());
                jsonData.put("url", fileName);
                ApiClient.getClient(fragment.getActivity()).create(ApiService.class).editProfileImage(RequestBody.create(MediaType.parse("application/json"), jsonData.toString())).enqueue(new ImageUploadResultCallback(fragment));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Dismissed here because this path makes no second request.
            fragment.loadingDialog.dismiss();
            DialogHelper.showNetworkAwareError(fragment.hostActivity, fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

}
