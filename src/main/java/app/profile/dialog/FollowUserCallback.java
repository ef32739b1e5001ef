/*
 * Updates the follow label on OtherUserProfileActivity from the follow request's reply. On 200,
 * the body's check flag picks between the "Following" and "Follow" texts; other statuses show a
 * short toast.
 */
package app.profile.dialog;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUserCallback implements Callback<FollowUserResponse> {

    public final OtherUserProfileActivity activity;

    public FollowUserCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<FollowUserResponse> call, Throwable t) {

    }

    @Override
    public void onResponse(Call<FollowUserResponse> call, Response<FollowUserResponse> response) {
        // Read before the status check because both branches use it. For non-2xx statuses
        // Retrofit's body() is null, which the else branch allows for.
        FollowUserResponse followUserResponse = response.body();
        int status = response.code();
        // Only exactly 200 updates the label; any other status shows the response body's message
        // instead, or a general one when an error status brings no body.
        if (status == 200) {
            // A 200 reply needs a body, since getCheck() is read here without the null test the
            // else branch has.
            if (followUserResponse.getCheck()){
                activity.tvFollow.setText("Following");
            }else{
                activity.tvFollow.setText("Follow");
            }

        } else {
            Toast.makeText(activity, followUserResponse != null ? followUserResponse.getMessage() : activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

}
