/*
 * Shares a post seen on another user's profile once the server returns a short link for it. A 200
 * reply starts a plain-text send intent whose text holds the post author's first name and the
 * link. Any other status or a failed call shows a toast, and the activity's loading dialog is
 * dismissed either way.
 */
package app.profile.dialog;

import android.content.Intent;
import android.widget.Toast;

import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherUserShareCallback implements Callback<LiveShareLinkResponse> {
    public final OtherUserProfileActivity activity;
    public final FeedData feedData;

    public OtherUserShareCallback(OtherUserProfileActivity activity, FeedData feedData) {
        this.activity = activity;
        this.feedData = feedData;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        if (response.code() == 200) {
            // On 200 the body and its link object are read without checks, so both must be
            // present.
            String link = response.body().getLiveShareLink().getShortLink();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Check " + feedData.getFname() +
                    "'s post on Livora! \n " + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        // Dismissed after the intent or toast in onResponse, and first in onFailure, so it closes
        // on both paths.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable throwable) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }
}
