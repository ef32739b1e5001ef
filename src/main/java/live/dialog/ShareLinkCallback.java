/*
 * Fetches a short share link for the live and hands it to the system's send action. On 200, it
 * builds a plain-text ACTION_SEND intent with the name shown in nameText and the link. Other
 * statuses and failures show the no-share-link toast. The progress dialog closes on every path.
 */
package live.dialog;

import android.content.Intent;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareLinkCallback implements Callback<LiveShareLinkResponse> {
    public final LiveActivity activity;

    public ShareLinkCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        int responseCode = response.code();
        if (responseCode == 200) {
            LiveShareLinkResponse linkResponse = response.body();
            // The short link is read from the nested share-link object in the reply.
            String shareLink = linkResponse.getLiveShareLink().getShortLink();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is the displayed name, a fixed sentence, a newline and the link; with the
            // name "Ana" and a link L, it reads as Ana's sentence followed by L on its own line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.nameText.getText()+" is LIVE on Streamly! \n "+shareLink);
            sendIntent.setType("text/plain");
            // No chooser is built, so the system resolves which app receives the text.
            activity.startActivity(sendIntent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_share_link), Toast.LENGTH_SHORT).show();
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.no_share_link), Toast.LENGTH_SHORT).show();
    }
}
