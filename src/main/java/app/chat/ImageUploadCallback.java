/*
 * Receives the Retrofit result of an image upload started by ImageUploadActivity. On HTTP 200 it
 * returns the uploaded file name to the caller as the "uploadedUrl" extra with RESULT_OK and
 * finishes the activity. Any other code, or a transport failure, shows a network-aware error
 * dialog whose button only closes it. On every path the activity's loadingDialog is dismissed, so
 * that dialog must exist before the call is enqueued.
 */
package app.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zallerix.liveme.model.ImageUploadResponse;
import com.zallerix.liveme.ui.chat.ImageUploadActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.common.DialogHelper;

public class ImageUploadCallback implements Callback<ImageUploadResponse> {

    public final ImageUploadActivity activity;

    public ImageUploadCallback(ImageUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<ImageUploadResponse> call,
                  @NonNull Response<ImageUploadResponse> apiResponse) {

        ImageUploadResponse response = apiResponse.body();

        // Only exactly 200 counts as success; any other code, even another 2xx such as 201, goes
        // to the error dialog.
        switch (apiResponse.code()) {
            case 200:

                Intent intent = new Intent();
                // The body is read only here, after the 200 check.
                intent.putExtra("uploadedUrl", response.getFileName());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;

            default:

                DialogHelper.showNetworkAwareError(activity, "ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
        }

        // This runs after both branches, so the dialog closes whether the upload succeeded or not.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(@NonNull Call<ImageUploadResponse> call,
                  @NonNull Throwable t) {

        // Here nothing reached the server, so the dialog is closed before the error is shown.
        activity.loadingDialog.dismiss();

        DialogHelper.showNetworkAwareError(activity, "ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }
}
