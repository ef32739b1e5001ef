package app.profile.dialog;

import android.widget.Toast;

import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.ui.profile.FollowersAndFollowingsActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Removes the unfollowed row at position once the server accepts the request.
 */
public class UnfollowCallback implements d_2<FollowUserResponse> {
    public final FollowersAndFollowingsActivity activity;
    public final int position;

    public UnfollowCallback(FollowersAndFollowingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void a(b_2<FollowUserResponse> call, n_2<FollowUserResponse> response) {
        FollowUserResponse body = response.b;
        // The dialog is dismissed before the status check, so it closes on every reply.
        activity.progressDialog4.dismiss();
        if (response.a.e == 200) {
            // The same index is dropped from followingsList and then passed to the adapter, so
            // both stay in step.
            activity.followingsList.remove(position);
            activity.adapter.f(position);
        } else {
            // On a non-200 reply the server's message is shown and the list is left unchanged.
            Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a(b_2<FollowUserResponse> call, Throwable throwable) {

    }
}
