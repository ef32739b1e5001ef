package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallerix.liveme.model.LiveShareLinkResponse;

import n.b_2;
import n.d_2;
import n.n_2;

public class LiveShareCallback implements d_2<LiveShareLinkResponse> {

    public final HomeFragment homeFragment;

    public LiveShareCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, n_2<LiveShareLinkResponse> response) {
        if (response.a.e == 200) {
            String shortLiveLink = response.b.getLiveShareLink().getShortLink();

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Join StarCast and get bonus coins! No 1 live streaming platform for broadcasters and users. "+ shortLiveLink);
            shareIntent.setType("text/plain");
            homeFragment.a(shareIntent);
        } else {
            Toast.makeText(homeFragment.attachedActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        homeFragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(b_2<LiveShareLinkResponse> call, Throwable t) {
        homeFragment.progressBar.setVisibility(View.GONE);
        Toast.makeText(homeFragment.attachedActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }
}
