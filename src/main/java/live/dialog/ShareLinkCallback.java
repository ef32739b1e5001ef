package live.dialog;

import android.content.Intent;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Opens the system share chooser with the live's short link.
 */
public class ShareLinkCallback implements d_2<LiveShareLinkResponse> {
    public final LiveActivity activity;

    public ShareLinkCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, n_2<LiveShareLinkResponse> response) {
        int responseCode = response.a.e;
        if (responseCode == 200) {
            LiveShareLinkResponse linkResponse = response.b;
            String shareLink = linkResponse.getLiveShareLink().getShortLink();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is the current name label, the fixed sentence, then the link on a new line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.nameText.getText()+" is LIVE on Streamly! \n "+shareLink);
            sendIntent.setType("text/plain");
            activity.startActivity(sendIntent);
        } else {
            // Non-200 only shows a toast. The progress dialog is dismissed after either branch.
            Toast.makeText(activity, activity.getString(R.string.no_share_link), Toast.LENGTH_SHORT).show();
        }
        LiveActivity.getProgressDialog18(activity).dismiss();
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, Throwable t) {
        // A failed call dismisses the same way and shows the same toast.
        LiveActivity.getProgressDialog19(activity).dismiss();
        Toast.makeText(activity, activity.getString(R.string.no_share_link), Toast.LENGTH_SHORT).show();
    }
}
