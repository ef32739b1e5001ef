/*
 * Completes the share step for LiveShareDialog. On HTTP 200 it sends a plain-text intent holding
 * the user's name and the short link. On 200 and on any other status it then swaps the dialog to
 * show the live button. A network failure only toasts an error. The loading dialog is dismissed in
 * every path.
 */
package live.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveShareLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveShareLinkCallback implements Callback<LiveShareLinkResponse> {
    /**
     * Holds the dialog fragment; startActivity and getString are called through it.
     */
    public final LiveShareDialog activity;

    public LiveShareLinkCallback(LiveShareDialog activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        if (response.code() == 200) {
            // The short link is read from the nested live-share-link object of the response body.
            String link = response.body().getLiveShareLink().getShortLink();
            // Plain-text share intent with the live link
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, activity.userSession.getName() + " is LIVE on Meetbay! \n " + link);
            intent.setType("text/plain");

            // Try to invoke the intent.
            activity.startActivity(intent);

            // This matches the skip button's layout in LiveShareDialog, moving the user on to the
            // live step.
            activity.shareButton.setVisibility(View.GONE);
            activity.liveButton.setVisibility(View.VISIBLE);
            activity.skipButton.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(
                    activity.getContext(),
                    activity.getString(R.string.no_share_link),
                    Toast.LENGTH_SHORT).show();

            // A non-200 reply still moves on to the live step, so a failed link never blocks going
            // live.
            activity.shareButton.setVisibility(View.GONE);
            activity.liveButton.setVisibility(View.VISIBLE);
            activity.skipButton.setVisibility(View.INVISIBLE);
        }

        // Dismissed after both branches, so the loader closes whichever branch ran.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        // The buttons are left as they were, so Share stays visible and can be tapped again.
        activity.loadingDialog.dismiss();

        Toast.makeText(
                activity.getContext(),
                activity.getString(R.string.no_share_link),
                Toast.LENGTH_SHORT).show();
    }
}
