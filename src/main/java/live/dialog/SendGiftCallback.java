package live.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for sending a gift. Both the response and the failure path dismiss the
 * activity's progress dialog; a response also reports the gift or offers coins.
 */
public class SendGiftCallback implements Callback<SendGiftResponse> {

    public final PrivateLiveActivity activity;

    public SendGiftCallback(PrivateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
        this.activity.progressDialog.dismiss();
        SendGiftResponse res = response.body();
        int code = response.raw().code();
        // As on the public live: a sent gift shows the server message, and a gift the user cannot
        // afford offers the coin bundles, whose listener is the activity.
        if (code == 200) {
            if (res.getData().getEligible()) {
                Toast.makeText(activity, res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                DialogHelper.showQuestion(activity, activity.getString(R.string.buy_coins_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CoinBundleDialog(activity, activity).show(activity.getSupportFragmentManager(), "ProductListDialogFragment");
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        this.activity.progressDialog.dismiss();
    }
}
