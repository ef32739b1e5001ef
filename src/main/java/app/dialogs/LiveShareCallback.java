/*
 * Handles the reply to the invite share link request from HomeFragment.onRewardsConfirmed. On HTTP
 * 200 it starts a plain-text ACTION_SEND intent with a fixed invite text plus the short link;
 * otherwise it shows a toast. The progress bar shown before the request is hidden in every
 * outcome.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallerix.liveme.model.LiveShareLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveShareCallback implements Callback<LiveShareLinkResponse> {

    /**
     * Fragment whose activity, progress bar and startActivity this callback uses.
     */
    public final HomeFragment homeFragment;

    public LiveShareCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        if (response.code() == 200) {
            String shortLiveLink = response.body().getLiveShareLink().getShortLink();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Join StarCast and get bonus coins! No 1 live streaming platform for broadcasters and users. "+ shortLiveLink);
            shareIntent.setType("text/plain");
            homeFragment.startActivity(shareIntent);
        } else {
            Toast.makeText(homeFragment.attachedActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        // Hidden after either branch, so the bar does not stay up on a non-200 reply.
        homeFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        homeFragment.progressBar.setVisibility(View.GONE);
        Toast.makeText(homeFragment.attachedActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }
}
