package live.dialog;

import android.view.View;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Sets the live screen's follow button from the follow check.
 */
public class FollowStatusCallback implements d_2<CheckFollowResponse> {
    public final LiveActivity activity;

    public FollowStatusCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<CheckFollowResponse> call, n_2<CheckFollowResponse> response) {
        CheckFollowResponse followResponse = response.b;
        int responseCode = response.a.e;

        if (responseCode == 200) {
            // When already followed, the button is hidden but still gets the followed image, so it
            // is correct if shown again.
            if (followResponse.getCheck()) {
                activity.followButton.setVisibility(View.GONE);
                activity.followButton.setImageResource(R.drawable.followed);
            } else {
                activity.followButton.setVisibility(View.VISIBLE);
                activity.followButton.setImageResource(R.drawable.follow);
            }
        } else {
            // A non-200 shows the server's message from the response body as a toast.
            Toast.makeText(activity, followResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On failure the button is left unchanged.
     */
    @Override
    public void a(b_2<CheckFollowResponse> call, Throwable t) {
    }
}
