package app.profile.dialog;

import android.widget.Toast;

import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Sets the follow button label from the response's check flag after a follow request.
 */
public class FollowUserCallback implements d_2<FollowUserResponse> {

    public final OtherUserProfileActivity activity;

    public FollowUserCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }


    /**
     * Empty body: on this path tvFollow keeps its current label and no message is shown.
     */
    @Override
    public void a(b_2<FollowUserResponse> call, Throwable t) {

    }

    @Override
    public void a(b_2<FollowUserResponse> call, n_2<FollowUserResponse> response) {
        FollowUserResponse followUserResponse = response.b;
        int status = response.a.e;
        // Only exactly 200 updates the label; any other status shows the response body's message
        // instead.
        if (status == 200) {
            if (followUserResponse.getCheck()){
                activity.tvFollow.setText("Following");
            }else{
                activity.tvFollow.setText("Follow");
            }

        } else {
            Toast.makeText(activity, followUserResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
