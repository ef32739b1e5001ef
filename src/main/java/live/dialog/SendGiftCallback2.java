/*
 * Handles the reply to a send-gift request. On 200, the eligible flag in the reply data decides
 * the result. When eligible, the server's message appears as a toast; otherwise the user is asked
 * whether to buy coins, and a yes opens CoinBundleDialog. Non-200 replies and failures only close
 * the progress dialog.
 */
package live.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendGiftCallback2  implements Callback<SendGiftResponse> {
    public final LiveActivity activity;

    public SendGiftCallback2(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
        activity.progressDialog.dismiss();
        // The body is read before the status check but used only in the 200 branch.
        SendGiftResponse giftResponse = response.body();
        int responseCode =response.code();
        if (responseCode ==200)
        {
            // Not eligible is taken to mean too few coins, so the user is offered the coin
            // purchase instead of a message.
            if (giftResponse.getData().getEligible()) {
                Toast.makeText(activity, giftResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                DialogHelper.showQuestion(activity, activity.getString(R.string.buy_coins_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The question is dismissed first, then the coin bundle picker opens on
                        // the activity's support fragment manager.
                        dialog.dismiss();
                        new CoinBundleDialog(activity,activity).show(activity.getSupportFragmentManager(), "ProductListDialogFragment");


                    }
                });
            }
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        // A failure shows nothing to the user; it only closes the progress dialog.
        activity.progressDialog.dismiss();
    }
}
