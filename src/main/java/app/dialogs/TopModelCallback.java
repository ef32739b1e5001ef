/*
 * Handles the server reply to the top-model registration request sent from
 * RegisterAsTopModelActivity. The activity's progress dialog is dismissed first on every outcome.
 * A 200 reply shows the top-model message, and its OK button finishes the activity. Any other
 * status, or a failed call, shows the network-aware error dialog and leaves the activity open, so
 * the user can try again.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.main.RegisterAsTopModelActivity;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.common.DialogHelper;

public class TopModelCallback implements Callback<ResponseBody> {
    public final RegisterAsTopModelActivity activity;

    public TopModelCallback(RegisterAsTopModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The progress dialog must exist before the call is made, since it is dismissed here
        // without a null check.
        activity.progressDialog.dismiss();
        if (response.code() == HttpURLConnection.HTTP_OK) {
            DialogHelper.showMessageWithButtonAction(activity, activity.getString(R.string.top_model_msg), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // The registration screen closes only after the user acknowledges the message,
                    // not as soon as the reply arrives.
                    activity.finish();
                }
            });

        }else {
            // The error handler is empty, so the form stays on screen with its input intact.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // A transport failure is handled the same way as a non-200 reply.
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }
}
