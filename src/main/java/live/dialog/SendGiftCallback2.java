package live.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Reports the send-gift result for the live screen.
 */
public class SendGiftCallback2  implements d_2<SendGiftResponse> {
    public final LiveActivity activity;

    public SendGiftCallback2(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<SendGiftResponse> call, n_2<SendGiftResponse> response) {
        // Dismissed before the code check, so it closes for every response.
        LiveActivity.getProgressDialog6(activity).dismiss();
        SendGiftResponse giftResponse = response.b;
        int responseCode =response.a.e;
        // Any code other than 200 does nothing beyond closing the progress dialog.
        if (responseCode ==200)
        {
            // If eligible, the server message is shown as a toast. Otherwise the user is asked to
            // buy coins, and confirming opens the coin bundle dialog.
            if (giftResponse.getData().getEligible()) {
                Toast.makeText(activity, giftResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                DialogHelper.showQuestion(activity, activity.getString(R.string.buy_coins_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new CoinBundleDialog(activity,activity).a(activity.o(), "ProductListDialogFragment");


                    }
                });
            }
        }
    }

    @Override
    public void a(b_2<SendGiftResponse> call, Throwable t) {
        // On failure the progress dialog is dismissed and nothing else is shown.
        LiveActivity.getProgressDialog7(activity).dismiss();
    }
}
