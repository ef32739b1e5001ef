package app.profile.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.profile.AccountVerifyActivity;

import app.ui.common.DialogHelper;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Handles the verification request; the activity's progressDialog is dismissed on every path.
 */
public class AccountVerifyCallback implements d_2<f0> {

    public final AccountVerifyActivity activity;

    public AccountVerifyCallback(AccountVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<f0> call, Throwable t) {
        // The error dialog's button listener is empty, so the activity stays open for another try.
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        activity.progressDialog.dismiss();
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        int status = response.a.e;
        if (status == 200) {

            // Only this path ends the activity, and only once OK is tapped.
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
        // Runs after either branch, so the progress dialog closes whether or not the status was
        // 200.
        activity.progressDialog.dismiss();
    }

}
