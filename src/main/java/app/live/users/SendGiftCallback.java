/*
 * Handles the answer to the coin payment that checkEligibility sends before joining a live type 2
 * stream. It dismisses the fragment's progress dialog, then on status 200 reads whether the user
 * is now eligible. If so, it re-runs fragment.checkEligibility for the same stream, whose eligible
 * branch offers to join. If not, it asks whether to buy coins and opens CoinBundleActivity on yes.
 * Other status codes offer a retry that re-runs the check, and a transport failure only shows a
 * message.
 */
package app.live.users;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.PrivateUserDetails;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendGiftCallback implements Callback<SendGiftResponse> {

    public final LiveUsersFragment fragment;
    public final PrivateUserDetails details;

    public SendGiftCallback(LiveUsersFragment fragment, PrivateUserDetails details) {

        this.fragment = fragment;
        this.details = details;
    }

    @Override
    public void onResponse(
            Call<SendGiftResponse> call,
            Response<SendGiftResponse> response
    ) {
        // Dismissed first, because checkEligibility shows the dialog again for its own request.
        fragment.getProgressDialog().dismiss();

        if (response.code() == 200) {
            SendGiftResponse sgResp = response.body();
            // The payment answer's eligible flag picks between re-checking and offering to buy
            // coins.
            boolean eligible = sgResp.getData().getEligible();

            if (eligible) {
                // The server is asked again rather than opening the stream here, so joining still
                // passes through the eligible question in checkEligibility.
                fragment.checkEligibility(details);
            } else {
                DialogHelper.showQuestionWithButtons(fragment.activity,
                        this.fragment.getString(R.string.buy_coins_msg),
                        this.fragment.getString(R.string.yes),
                        this.fragment.getString(R.string.no_exit),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Move to buy coins screen
                                Intent cbInt = new Intent(fragment.activity,
                                        CoinBundleActivity.class
                                );
                                // Started without a result, so coming back from the coin screen
                                // neither re-checks nor reloads.
                                fragment.startActivity(cbInt);
                            }
                        },
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }
                );
            }
        } else {
            DialogHelper.showMessageWithButton(fragment.activity,
                    this.fragment.getString(R.string.something_went_wrong),
                    this.fragment.getString(R.string.retry),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry re-runs the eligibility check rather than resending the
                            // payment; if still ineligible, the user is shown the amount again and
                            // asked before paying.
                            fragment.checkEligibility(details);
                        }
                    }
            );
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        // A transport failure only informs the user; nothing is retried and the grid is left as it
        // is.
        fragment.getProgressDialog().dismiss();

        DialogHelper.showMessageWithOkListener(
                fragment.activity,
                this.fragment.getString(R.string.something_went_wrong),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
    }
}
