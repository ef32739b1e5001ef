/*
 * Applies the check-follow reply to the follow button on the live activity itself. On 200, a true
 * check hides the button with the followed image, and a false check shows it with the follow
 * image. A failure changes nothing.
 */
package live.dialog;

import android.view.View;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowStatusCallback implements Callback<CheckFollowResponse> {
    public final LiveActivity activity;

    public FollowStatusCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckFollowResponse> call, Response<CheckFollowResponse> response) {
        // For a non-200 status the body may be null, which the branch below tests before reading
        // it.
        CheckFollowResponse followResponse = response.body();
        int responseCode = response.code();

        if (responseCode == 200) {
            if (followResponse.getCheck()) {
                activity.followButton.setVisibility(View.GONE);
                // The image is set even while the button is hidden, so it already shows the
                // followed state if the button is made visible later.
                activity.followButton.setImageResource(R.drawable.followed);
            } else {
                activity.followButton.setVisibility(View.VISIBLE);
                activity.followButton.setImageResource(R.drawable.follow);
            }
        } else if (followResponse != null) {
            // A non-200 with a body shows the server's message from it as a toast.
            Toast.makeText(activity, followResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<CheckFollowResponse> call, Throwable t) {
    }
}
