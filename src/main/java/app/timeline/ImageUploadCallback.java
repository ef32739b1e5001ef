/*
 * Handles the first stage of creating a post with an image. On a 200 reply it passes the uploaded
 * file name from the server to AddPostActivity.submitPost, which carries on with the submission. A
 * non-200 status, or a transport failure, closes the progress dialog and shows a network-aware
 * error with a button that does nothing.
 */
package app.timeline;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ImageUploadResponse;
import com.zallerix.liveme.ui.timeline.AddPostActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageUploadCallback implements Callback<ImageUploadResponse> {
    public final AddPostActivity activity;

    public ImageUploadCallback(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> r) {
        // Read before the status check but used only on the 200 branch.
        ImageUploadResponse body = r.body();
        if (r.code() == 200) {
            // The progress dialog is not dismissed on this path, unlike both error paths.
            AddPostActivity.submitPost(activity, body.getFileName());
        } else {
            activity.progressDialog.dismiss();

            Activity context = activity ;

            DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });
        }
    }

    @Override
    public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
        activity.progressDialog.dismiss();

        Activity context = activity ;

        DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
    }
}
