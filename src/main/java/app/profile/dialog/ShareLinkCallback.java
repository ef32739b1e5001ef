/*
 * Turns the short link from the live share request into a plain-text share for ProfileFragment. On
 * 200 it builds a sentence naming fragment.firstName, followed by the link, and starts an
 * ACTION_SEND activity. On failure or any other status it shows a fixed not-available toast. Both
 * paths hide the fragment's progressBar.
 */
package app.profile.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallerix.liveme.model.LiveShareLinkResponse;


import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareLinkCallback implements Callback<LiveShareLinkResponse> {

    public final ProfileFragment fragment;

    public ShareLinkCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<LiveShareLinkResponse> call, Throwable t) {
        fragment.progressBar.setVisibility(View.GONE);
        Toast.makeText(fragment.hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<LiveShareLinkResponse> call, Response<LiveShareLinkResponse> response) {
        int status = response.code();
        if (status == 200) {
            LiveShareLinkResponse apiResponse = response.body();
            String shareLink = apiResponse.getLiveShareLink().getShortLink();
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // firstName is read when the reply arrives, and the link follows on a new line after
            // the fixed sentence.
            sendIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder("Check ").append(fragment.firstName).append("'s profile on Meetbay! \n ").append(shareLink).toString());
            sendIntent.setType("text/plain");
            fragment.startActivity(sendIntent);
        } else {
            Toast.makeText(fragment.hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
        // Hidden after the share starts or the toast shows, so it ends the wait on both branches.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
