/*
 * Carries the profile activity and the live's CheckUserLiveData from the payment request to its
 * reply, and hands that same liveData back to activity.checkLiveEligibility after an eligible
 * reply or a retry. A 200 reply leads either to the join check or to the coin prompt. Any other
 * status leads to a retry dialog, while a transport failure only shows a network-aware error. Each
 * callback dismisses the activity's progressDialog before showing a dialog of its own, so the
 * spinner is gone first.
 */
package app.live.core.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckUserLiveData;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to the entry amount paid (otherSendGift) before joining a type 2 live from a
 * profile. Once the server reports the viewer eligible, the eligibility check runs again and offers
 * to join; with too few coins the coin store is offered. progressDialog is dismissed first.
 */
public class GiftSentCallback implements Callback<SendGiftResponse> {

    public final OtherUserProfileActivity activity;
    /**
     * Kept unchanged for the life of the callback, so a repeated check targets the same live.
     */
    public final CheckUserLiveData liveData;

    public GiftSentCallback(OtherUserProfileActivity activity, CheckUserLiveData liveData) {
        this.activity = activity;
        this.liveData = liveData;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
        activity.progressDialog.dismiss();
        if (response.code() == 200) {
            // The body and its data are read without null checks, so a 200 reply must carry both.
            if (response.body().getData().getEligible()) {
                activity.checkLiveEligibility(liveData);
            } else {
                // Yes opens CoinBundleActivity and No does nothing. Neither button retries the
                // join, so after buying coins the user has to start it again.
                DialogHelper.showQuestionWithButtons(activity, activity.getString(R.string.buy_coins_msg),
                        activity.getString(R.string.yes), activity.getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivity(new Intent(activity, CoinBundleActivity.class));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        } else {
            // Retry repeats the eligibility check, not the payment.
            DialogHelper.showMessageWithButton(activity, activity.getString(R.string.something_went_wrong),
                    activity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // liveData is the object given to the constructor, so the retried
                            // check asks about the same live as the failed reply.
                            activity.checkLiveEligibility(liveData);
                        }
                    });
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        // The OK listener is empty: the dialog only informs, and no retry is offered here, unlike
        // the non-200 path.
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
}
