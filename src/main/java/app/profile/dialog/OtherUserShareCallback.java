package app.profile.dialog;

import android.content.Intent;
import android.widget.Toast;

import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Turns a share-link reply into a plain-text ACTION_SEND intent that names the post's author.
 */
public class OtherUserShareCallback implements d_2<LiveShareLinkResponse> {
    public final OtherUserProfileActivity activity;
    public final FeedData feedData;

    public OtherUserShareCallback(OtherUserProfileActivity activity, FeedData feedData) {
        this.activity = activity;
        this.feedData = feedData;
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, n_2<LiveShareLinkResponse> response) {
        if (response.a.e == 200) {
            // The link is read only on a 200 reply. The shared text joins the author's first name
            // and the short link.
            String link = response.b.getLiveShareLink().getShortLink();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Check " + feedData.getFname() +
                    "'s post on Livora! \n " + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        // loadingDialog is dismissed whether or not a link was available.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, Throwable throwable) {
        // A failure gets the same message as a non-200 reply.
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }
}
