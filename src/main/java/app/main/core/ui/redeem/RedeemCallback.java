/*
 * Receives the payout request's reply as a raw body and pulls the message out of its JSON. Both
 * callbacks first dismiss the activity's progressDialog. A non-200 reply and a transport failure
 * end with the same toast and leave the redeem screen open.
 */
package app.main.core.ui.redeem;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.redeem.RedeemActivity;

import app.ui.common.DialogHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of the payment request. On 200 the server's message is shown, and OK closes the
 * redeem screen, whose emerald count is then out of date.
 */
public class RedeemCallback implements Callback<ResponseBody> {

    public final RedeemActivity activity;

    public RedeemCallback(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        activity.progressDialog.dismiss();
        if (response.code() == 200) {
            String message = "";
            try {
                // The body is read once as a string. If it cannot be read or is not JSON, message
                // stays empty and the dialog still appears. A JSON object without "message" also
                // yields an empty string from optString.
                message = new JSONObject(response.body().string()).optString("message");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            // finish is called from the OK listener, so the screen closes only after the user has
            // acknowledged the message.
            DialogHelper.showMessageWithOkListener(activity, message, (dialog, which) -> activity.finish());
        } else {
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }
}
