/*
 * Sets the follow label on another user's profile from the server's check of whether they are
 * already followed. A 200 reply shows the following text when the check is true and the follow
 * text when it is false. Other status codes show a toast and leave the label unchanged.
 */
package app.profile.dialog;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckFollowCallback implements Callback<CheckFollowResponse> {

    public final OtherUserProfileActivity activity;

    public CheckFollowCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckFollowResponse> call, Response<CheckFollowResponse> response) {
        CheckFollowResponse checkFollowResponse = response.body();

        // Only the status code decides the branch; on 200 the body is read directly, so it must be
        // present.
        if (response.code() == 200) {
            if (checkFollowResponse.getCheck()) {
                activity.tvFollow.setText(activity.getString(R.string.following_tv));
            } else {
                activity.tvFollow.setText(activity.getString(R.string.follow));
            }
        } else {
            // On a non-200 reply the server's message (a general one when an error status brings no
            // body) is shown and the label is left unchanged.
            Toast.makeText(activity, checkFollowResponse != null ? checkFollowResponse.getMessage() : activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed call leaves the label as it was and shows no message.
     */
    @Override
    public void onFailure(Call<CheckFollowResponse> call, Throwable throwable) {

    }
}
