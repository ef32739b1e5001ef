/*
 * Receives the reply to a post status request from the user's own post screen. Both the response
 * and the failure handler are empty, so the outcome does not change the screen.
 */
package app.profile.dialog;

import com.zallerix.liveme.ui.profile.CheckMyPostActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostStatusCallback implements Callback<ResponseBody> {

    public final CheckMyPostActivity activity;

    public MyPostStatusCallback(CheckMyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {

    }
}
