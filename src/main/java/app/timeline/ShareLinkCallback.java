/*
 * Finishes a share request started from the timeline: on HTTP 200 it starts a plain-text send
 * intent carrying the post author's first name and the returned short link, and on any other code
 * or a failed request it shows a toast. The host's loading bar, made visible before the request,
 * is hidden in every path.
 */
package app.timeline;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.LiveShareLinkResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareLinkCallback implements Callback<LiveShareLinkResponse> {
    public final FeedData feed;
    public final TimeLineFragment host;

    public ShareLinkCallback(TimeLineFragment host, FeedData feed) {
        this.host = host;
        this.feed = feed;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        // Only 200 counts as success, and the body is read only in this branch.
        if (response.code() == 200){
            LiveShareLinkResponse shareLinkResponse = response.body();
            String url = shareLinkResponse.getLiveShareLink().getShortLink();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Check " + feed.getFname()+ "'s post on Meetbay! \n " + url);
            shareIntent.setType("text/plain");
            host.startActivity(shareIntent);
        } else {
            Toast.makeText(TimeLineFragment.hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        host.loadingBar.setVisibility(View.GONE);

    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        host.loadingBar.setVisibility(View.GONE);
        Toast.makeText(TimeLineFragment.hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();

    }
}
