/*
 * Updates the private live screen's follow button from a follow response's check flag. On HTTP 200
 * the button is shown with the followed icon when the flag is true, and with the follow icon
 * otherwise. A non-200 reply with a parsed body toasts its message, and a failed call does
 * nothing.
 */
package live.dialog;

import android.view.View;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowUserCallback implements Callback<FollowUserResponse> {
    public final PrivateLiveActivity activity;

    public FollowUserCallback(PrivateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<FollowUserResponse> call, Response<FollowUserResponse> response) {
        FollowUserResponse body = response.body();
        if (response.code() == 200) {
            // The icon reflects the state the server reports back, not the state before the tap.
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
     * On failure the button keeps its previous icon.
     */
    @Override
    public void onFailure(Call<FollowUserResponse> call, Throwable t) {

    }
}
