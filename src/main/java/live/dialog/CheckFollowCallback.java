/*
 * Shows whether the current user follows, on the private live screen. On HTTP 200 the follow
 * button is made visible with the followed or follow icon, chosen by the response's check flag.
 * Other statuses toast the server's message when a body was parsed. Network failures change
 * nothing.
 */
package live.dialog;

import android.view.View;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckFollowResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckFollowCallback implements Callback<CheckFollowResponse> {
    public final PrivateLiveActivity activity;

    public CheckFollowCallback(PrivateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CheckFollowResponse> call, Response<CheckFollowResponse> response) {
        CheckFollowResponse body = response.body();
        // Until a 200 arrives, the button keeps whatever visibility the layout gave it.
        if (response.code() == 200) {
            if (body.getCheck()) {
                activity.followButton.setVisibility(View.VISIBLE);
                activity.followButton.setImageResource(R.drawable.followed);
            } else {
                activity.followButton.setVisibility(View.VISIBLE);
                activity.followButton.setImageResource(R.drawable.follow);
            }
        } else if (body != null) {
            Toast.makeText(activity,
                    body.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failure leaves the button and screen untouched.
     */
    @Override
    public void onFailure(Call<CheckFollowResponse> call, Throwable t) {

    }

}
