/*
 * Handles the reply to a call-payment request made from the call screen. A reply whose body
 * reports success does nothing. A reply reporting failure, or a network failure, shows a
 * payment-error message, and its OK hangs up and closes the call screen.
 */
package d.p.a.call;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.PayCallResponse;
import com.zallerix.liveme.sinch.CallScreenActivity;

import app.ui.common.DialogHelper;
import retrofit2.Response;

public class PaymentCallback implements retrofit2.Callback<PayCallResponse>
{
    public final CallScreenActivity activity;

    public PaymentCallback(CallScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<PayCallResponse> call, Response<PayCallResponse> response)
    {
        // The status code is not checked; the outcome comes only from the body's success flag.
        if (!response.body().getSuccess()) {
            DialogHelper.showMessageWithOkListener(activity,
                    activity.getString(R.string.call_payment_error),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hanging up happens only when the user presses OK, so the call goes
                            // on while the message is shown.
                            CallScreenActivity.hangUpAndFinish(activity);
                        }
                    });
        }
    }

    @Override
    public void onFailure(retrofit2.Call<PayCallResponse> call, Throwable throwable)
    {
        DialogHelper.showMessageWithOkListener(activity,
                activity.getString(R.string.call_payment_error),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallScreenActivity.hangUpAndFinish(activity);
                    }
                });
    }
}
