package app.dialogs;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.main.RegisterAsTopModelActivity;

import java.net.HttpURLConnection;

import j.f0;
import n.b_2;
import n.d_2;
import n.n_2;
import app.ui.common.DialogHelper;

/**
 * Handles the top-model registration result. The activity's loading dialog is dismissed before any
 * message is shown.
 */
public class TopModelCallback implements d_2<f0> {
    public final RegisterAsTopModelActivity activity;

    public TopModelCallback(RegisterAsTopModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        RegisterAsTopModelActivity.getLoadingDialog(activity).dismiss();
        // Only status 200 is success. Any other code shows the error dialog and leaves the
        // activity open.
        if (response.a.e == HttpURLConnection.HTTP_OK) {
            DialogHelper.showMessageWithButtonAction(activity, activity.getString(R.string.top_model_msg), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // The activity finishes only after the user confirms the success message.
                    activity.finish();
                }
            });

        }else {
            // Empty handler, so OK triggers nothing further and the user stays on this activity.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

    }

    @Override
    public void a(b_2<f0> call, Throwable throwable) {
        RegisterAsTopModelActivity.getLoadingDialogAlt(activity).dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }
}
