/*
 * Handles the server reply to a coin purchase for CoinBundleActivity. Every outcome first
 * dismisses the progress dialog and then calls resetPurchaseState. On HTTP 200 it toasts the
 * server's message and reloads the coin balance with fetchUserCoins. Any other code, or a
 * transport failure, shows a network-aware error dialog whose button only closes it.
 */
package app.client.core.ui.coinbundle;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.PurchaseResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseCallback implements Callback<PurchaseResponse> {

    public final CoinBundleActivity activity;

    public PurchaseCallback (CoinBundleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<PurchaseResponse> call, @NonNull Response<PurchaseResponse> apiResponse) {

        // Dismissed before the body is read or the code is checked, so the dialog closes whatever
        // the outcome.
        activity.progressDialog.dismiss();

        PurchaseResponse response = apiResponse.body();

        switch (apiResponse.code()) {

            case 200:

                // The purchase state is reset before the balance is fetched again.
                CoinBundleActivity.resetPurchaseState(activity);
                // The toast text comes from the response body, which is read only in the 200 case.
                Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                activity.fetchUserCoins();
                break;

            default:

                CoinBundleActivity.resetPurchaseState(activity);
                // The button label comes from resources; the click handler does nothing beyond
                // closing the dialog.
                DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                break;
        }
    }

    @Override
    public void onFailure(@NonNull Call<PurchaseResponse> call, @NonNull Throwable t) {

        activity.progressDialog.dismiss();
        // Resets here too, so after a failed request a new purchase can start from the same state
        // as after a reply.
        CoinBundleActivity.resetPurchaseState(activity);

        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }
}
