/*
 * Runs when the profile share-link request returns: a 200 reply becomes an ACTION_SEND intent. Any
 * other status, or a transport failure, becomes the same short toast. The shared text uses
 * whatever activity.tvName shows at the moment the reply arrives.
 */
package app.live.core.ui.profile;

import android.content.Intent;
import android.widget.Toast;

import com.zallerix.liveme.model.LiveShareLinkResponse;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the profile's share-link reply into a plain-text ACTION_SEND intent naming the profile
 * owner; loadingDialog, shown by shareProfile, is dismissed on every path.
 */
public class ProfileShareCallback implements Callback<LiveShareLinkResponse> {

    public final OtherUserProfileActivity activity;

    public ProfileShareCallback(OtherUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        activity.loadingDialog.dismiss();
        if (response.code() == 200) {
            // The body and its link are read without null checks, so a 200 reply must carry both.
            String link = response.body().getLiveShareLink().getShortLink();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // With tvName showing A B and a link L, the text is "Check A B's profile! " followed
            // by a newline, a space and L.
            intent.putExtra(Intent.EXTRA_TEXT, "Check " + activity.tvName.getText() + "'s profile! \n " + link);
            intent.setType("text/plain");
            activity.startActivity(intent);
        } else {
            // Non-200 replies and transport failures show the same toast, so the user cannot tell
            // them apart.
            Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }
}
