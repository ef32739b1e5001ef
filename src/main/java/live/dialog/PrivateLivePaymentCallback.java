/*
 * Handles a LiveActivity request whose response data carries an eligible flag. The progress dialog
 * is dismissed first. When eligible and the live type is 2, checkPrivateEligibility runs again.
 * When not eligible, the user is asked to buy coins: Yes opens CoinBundleDialog and No finishes. A
 * non-200 reply offers Retry, which runs checkPrivateEligibility only for role 2. A transport
 * failure shows an error, and its OK button finishes the activity.
 */
package live.dialog;

import android.content.DialogInterface;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateLivePaymentCallback implements Callback<SendGiftResponse> {
    public final LiveActivity activity;

    public PrivateLivePaymentCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
        // The progress dialog the caller showed is dismissed here and in onFailure alike.
        activity.progressDialog.dismiss();

        if (response.code() == 200) {
            SendGiftResponse body = response.body();
            if (body.getData().getEligible()) {
                // Only live type 2 triggers the follow-up check; for other types an eligible reply
                // just returns.
                if (activity.liveParseData.getLiveType() == 2) {
                    activity.checkPrivateEligibility();
                }
                // Returning here keeps the coin prompt below for the not-eligible case only.
                return;
            }

            DialogHelper.showQuestionWithButtons(
                    activity,
                    activity.getString(R.string.buy_coins_msg),
                    activity.getString(R.string.yes),
                    activity.getString(R.string.no_exit),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            // Yes opens the coin bundle dialog over the live screen, and the
                            // activity stays open.
                            new CoinBundleDialog(activity, activity).show(activity.getSupportFragmentManager(), "ProductListDialogFragment");
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int id) {
                            // Declining to buy coins closes the live screen.
                            activity.finish();
                        }
                    }
            );
        } else {
            DialogHelper.showMessageWithButton(
                    activity,
                    activity.getString(R.string.something_went_wrong),
                    activity.getString(R.string.retry),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry is gated on role, while the eligible path above checks
                            // live type. For roles other than 2, Retry runs nothing here.
                            if (activity.liveParseData.getRole() == 2) {
                                activity.checkPrivateEligibility();
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        // Unlike a non-200 reply, a transport failure offers no retry; OK finishes the activity.
        activity.progressDialog.dismiss();

        DialogHelper.showMessageWithOkListener(
                activity,
                activity.getString(R.string.something_went_wrong),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
    }
}
