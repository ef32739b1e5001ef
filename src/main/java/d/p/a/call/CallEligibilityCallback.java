/*
 * Handles the reply to a call-eligibility request from PlaceCallActivity. Each path first
 * dismisses the activity's loading dialog. An HTTP 200 reply either starts the call through
 * PlaceCallActivity.startCall or, if the user is not eligible, shows a recharge message whose OK
 * opens the coin-bundle screen. Any other status code, or a network failure, shows a generic error
 * message.
 */
package d.p.a.call;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CallEligibleResponse;
import com.zallerix.liveme.sinch.PlaceCallActivity;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import java.net.HttpURLConnection;

import app.ui.common.DialogHelper;
import retrofit2.Response;

public class CallEligibilityCallback implements retrofit2.Callback<CallEligibleResponse>
{
    public final PlaceCallActivity activity;
    public CallEligibilityCallback(PlaceCallActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onResponse(retrofit2.Call<CallEligibleResponse> call, Response<CallEligibleResponse> response)
    {
        activity.progressDialog.dismiss();
        // Only 200 counts as success; a 201 or 204 goes to the error message, and on 200 the body
        // is read without a null check.
        if (response.code() == HttpURLConnection.HTTP_OK) {
            boolean isEligible = response.body().getData().getEligible();
            if (!isEligible) {
                DialogHelper.showMessageWithOkListener(activity,
                        activity.getString(R.string.recharge_for_call),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Pressing OK only opens the coin-bundle screen; the call is not
                                // retried afterwards.
                                Intent intent = new Intent(activity, CoinBundleActivity.class);
                                activity.startActivity(intent);
                            }
                        });

            } else {
                PlaceCallActivity.startCall(activity);
            }
        } else {
            DialogHelper.showOkMessage(activity, activity.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onFailure(retrofit2.Call<CallEligibleResponse> call, Throwable throwable)
    {
        activity.progressDialog.dismiss();
        DialogHelper.showOkMessage(activity, activity.getString(R.string.something_went_wrong));
    }
}
