/*
 * Shows or hides the live entry on another user's profile from the server's answer on whether that
 * user is live. Only a 200 reply has an effect. When the user is live, their session data is kept
 * on the activity for the join step.
 */
package app.profile.dialog;

import android.view.View;

import com.zallerix.liveme.model.CheckUserLiveResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckLiveCallback implements Callback<CheckUserLiveResponse> {

    public final OtherUserProfileActivity activity;

    public CheckLiveCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckUserLiveResponse> call, Response<CheckUserLiveResponse> response) {
        if (response.code() == 200) {
            CheckUserLiveResponse userLiveResponse = response.body();
            if (userLiveResponse.getIsLive()) {
                activity.liveContainer.setVisibility(View.VISIBLE);
                // Kept on the activity for the join step; the branch for a user who is not live
                // hides the entry but leaves this field unchanged.
                activity.liveUserData = userLiveResponse.getData();
            } else {
                activity.liveContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(Call<CheckUserLiveResponse> call, Throwable throwable) {

    }
}
