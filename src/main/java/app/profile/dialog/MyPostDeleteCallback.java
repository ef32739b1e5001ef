/*
 * Reloads the user's own post list after a delete request. A 200 reply replaces the activity's
 * feed list with an empty one, clears the adapter, resets the offset and loads again for the
 * signed-in user. Any other status or a failed call shows a toast. The progress dialog is
 * dismissed in both handlers.
 */
package app.profile.dialog;

import android.widget.Toast;

import app.ui.common.SessionPrefs;

import com.zallerix.liveme.ui.profile.CheckMyPostActivity;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostDeleteCallback implements Callback<ResponseBody> {

    public final CheckMyPostActivity activity;

    public MyPostDeleteCallback(CheckMyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.code() == 200) {
            activity.feedList = new ArrayList<>();
            activity.adapter.clearFeeds();
            // The offset goes back to 0 so the reload starts from the beginning of the list, not
            // after the posts loaded before.
            activity.offset = 0;
            activity.loadFeeds(new SessionPrefs(activity).getUserId());
        } else {
            Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
