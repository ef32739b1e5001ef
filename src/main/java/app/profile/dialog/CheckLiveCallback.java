package app.profile.dialog;

import android.view.View;

import com.zallerix.liveme.model.CheckUserLiveResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Shows the live entry on a profile only while that user is live.
 */
public class CheckLiveCallback implements d_2<CheckUserLiveResponse> {

    public final OtherUserProfileActivity activity;

    public CheckLiveCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CheckUserLiveResponse> call, n_2<CheckUserLiveResponse> response) {
        // Non-200 replies leave the container and liveUserData untouched.
        if (response.a.e == 200) {
            CheckUserLiveResponse userLiveResponse = response.b;
            if (userLiveResponse.getIsLive()) {
                activity.liveContainer.setVisibility(View.VISIBLE);
                // liveUserData is set only when live. A later not-live reply hides the container
                // but keeps the earlier data.
                activity.liveUserData = userLiveResponse.getData();
            } else {
                activity.liveContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void a(b_2<CheckUserLiveResponse> call, Throwable throwable) {

    }
}
