package d.p.a.call;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CallEligibleResponse;
import com.zallerix.liveme.sinch.PlaceCallActivity;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import java.net.HttpURLConnection;

import app.ui.common.DialogHelper;
import n.n_2;

/**
 * Checks whether a call may be placed. An eligible user starts the call; an ineligible one is sent
 * to buy coins.
 */
public class CallEligibilityCallback implements n.d_2<CallEligibleResponse>
{
    public final PlaceCallActivity activity;
    public CallEligibilityCallback(PlaceCallActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void a(n.b_2<CallEligibleResponse> call, n_2<CallEligibleResponse> response)
    {
        // The progress dialog is dismissed first on both paths, so it never stays up behind a
        // result dialog.
        activity.progressDialog.dismiss();
        if (response.a.e == HttpURLConnection.HTTP_OK) {
            boolean isEligible = response.b.getData().getEligible();
            if (!isEligible) {
                DialogHelper.showMessageWithOkListener(activity,
                        activity.getString(R.string.recharge_for_call),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This activity is not finished, so leaving the coin screen
                                // returns here. The call is not started automatically.
                                Intent intent = new Intent(activity, CoinBundleActivity.class);
                                activity.startActivity(intent);
                            }
                        });

            } else {
                PlaceCallActivity.startCall(activity);
            }
        } else {
            // Any status other than 200 gets the generic error, and no call is started.
            DialogHelper.showOkMessage(activity, activity.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void a(n.b_2<CallEligibleResponse> call, Throwable throwable)
    {
        activity.progressDialog.dismiss();
        DialogHelper.showOkMessage(activity, activity.getString(R.string.something_went_wrong));
    }
}
