/*
 * Handles the reply to the coin-balance request that GiftDialogFragment starts. A 200 reply with a
 * body stores the balance in the fragment's coinBalance field and shows it in its coin count view.
 * Any other status, or a transport failure, shows a network-aware error dialog.
 */
package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CoinBalanceResponse;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinBalanceCallback implements Callback<CoinBalanceResponse> {

    public final GiftDialogFragment fragment;

    public CoinBalanceCallback(GiftDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<CoinBalanceResponse> call, Response<CoinBalanceResponse> response) {
        // Only the HTTP status picks the branch, so a 200 reply with no body leaves the shown
        // balance unchanged.
        int code = response.raw().code();
        if(code == 200){
            if (response.body() != null) {
                this.fragment.coinBalance = response.body().getData().getBalance();
                fragment.coinCountView.setText(String.valueOf(this.fragment.coinBalance));
            }
        }else {
            // These error dialogs leave the user in the gift dialog, and their OK listener takes
            // no further step, unlike the live callbacks that finish the activity.
            DialogHelper.showNetworkAwareError(this.fragment.getActivity(), this.fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    @Override
    public void onFailure(Call<CoinBalanceResponse> call, Throwable t) {
        DialogHelper.showNetworkAwareError(this.fragment.getActivity(), this.fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

}
