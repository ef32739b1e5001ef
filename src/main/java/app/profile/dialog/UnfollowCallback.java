package app.profile.dialog;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.ui.profile.FollowersAndFollowingsActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Removes the unfollowed row at position once the server accepts the request.
 */
public class UnfollowCallback implements Callback<FollowUserResponse> {
    public final FollowersAndFollowingsActivity activity;
    public final int position;

    public UnfollowCallback(FollowersAndFollowingsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Call<FollowUserResponse> call, Response<FollowUserResponse> response) {
        FollowUserResponse body = response.body();
        // The dialog is dismissed before the status check, so it closes on every reply.
        activity.loadingDialog.dismiss();
        if (response.code() == 200) {
            // The index is dropped from followingsList and every row is bound again, so the rows
            // after it get their new positions (their click listeners keep the bound one).
            activity.followingsList.remove(position);
            activity.adapter.notifyDataSetChanged();
        } else {
            // On a non-200 reply the server's message (a general one when an error status brings no
            // body) is shown and the list is left unchanged.
            Toast.makeText(activity, body != null ? body.getMessage() : activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<FollowUserResponse> call, Throwable throwable) {
        activity.loadingDialog.dismiss();

    }
}
