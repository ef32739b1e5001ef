/*
 * Handles the reply to a gift-send request made from ChatActivity, and both callbacks first
 * dismiss the activity's loadingDialog. On HTTP 200 it sends the gift's image URL into the chat
 * through activity.sendGift when the server marks the user eligible. Otherwise it asks whether to
 * buy coins. Any other status shows the server's message in a short toast, and a transport failure
 * does nothing beyond dismissing the dialog.
 */
package app.chat;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.chat.ChatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;

public class SendGiftCallback implements Callback<SendGiftResponse> {
    public final ChatActivity activity;
    public final Gift gift;

    public SendGiftCallback(ChatActivity activity, Gift gift) {
        this.activity = activity;
        this.gift = gift;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> data) {
        activity.loadingDialog.dismiss();
        SendGiftResponse sgd = data.body();
        if (data.code() == 200) {
            if (sgd.getData().getEligible()) {
                activity.sendGift(gift.getImageUrl());
            } else {
                // The question's listener closes it and opens CoinBundleDialog under the
                // "ProductListDialogFragment" tag.
                DialogHelper.showQuestion(activity, activity.getString(R.string.you_do_not_have_enough_coins), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new CoinBundleDialog(null, activity).show(activity.getSupportFragmentManager(), "ProductListDialogFragment");
                    }
                });
            }

        } else {
            Toast.makeText(activity, sgd.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {

        activity.loadingDialog.dismiss();
    }
}
