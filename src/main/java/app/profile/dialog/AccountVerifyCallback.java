/*
 * Handles the reply to the account verification request sent from AccountVerifyActivity. On
 * failure, or on any status other than 200, it calls DialogHelper.showNetworkAwareError, whose OK
 * listener has an empty body. On 200 it shows a submitted message, and that message's OK button
 * finishes the activity. Every path dismisses the activity's progressDialog last, after its dialog
 * call.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.profile.AccountVerifyActivity;

import app.ui.common.DialogHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountVerifyCallback implements Callback<ResponseBody> {

    /**
     * Each callback reads this for strings, dialogs and progressDialog, so progressDialog must be
     * set on the activity before the request is enqueued.
     */
    public final AccountVerifyActivity activity;

    public AccountVerifyCallback(AccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        activity.progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        int status = response.code();
        // Only an exact 200 counts as success; any other code, even another 2xx such as 201, takes
        // the error branch.
        if (status == 200) {

            DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.your_request_submitted), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        } else {
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
        activity.progressDialog.dismiss();
    }

}
