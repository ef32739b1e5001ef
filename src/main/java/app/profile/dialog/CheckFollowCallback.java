package app.profile.dialog;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Sets the follow label on another user's profile from the check result.
 */
public class CheckFollowCallback implements d_2<CheckFollowResponse> {

    public final OtherUserProfileActivity activity;

    public CheckFollowCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CheckFollowResponse> call, n_2<CheckFollowResponse> response) {
        CheckFollowResponse checkFollowResponse = response.b;

        if (response.a.e == 200) {
            // A true check shows following_tv. A false check shows follow.
            if (checkFollowResponse.getCheck()) {
                activity.tvFollow.setText(activity.getString(R.string.following_tv));
            } else {
                activity.tvFollow.setText(activity.getString(R.string.follow));
            }
        } else {
            // On a non-200 reply the server's message is shown and the label is left unchanged.
            Toast.makeText(activity, checkFollowResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(b_2<CheckFollowResponse> call, Throwable throwable) {

    }
}
