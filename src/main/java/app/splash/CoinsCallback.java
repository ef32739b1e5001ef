/*
 * Receives the server's coin list during splash start-up. When the list is present, it builds a
 * billing client on the activity and connects it. The connection result goes to
 * BillingSetupListener along with the same list.
 */
package app.splash;

import com.android.billingclient.api.BillingClient;
import com.zallerix.liveme.model.CoinsResponse;
import com.zallerix.liveme.ui.splash.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinsCallback implements Callback<CoinsResponse> {

    public final SplashActivity activity;

    public CoinsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CoinsResponse> call, Response<CoinsResponse> response) {
        if (response.raw().code() == 200) {
            activity.coinsList = response.body().getData();
            // The null check on billingClient stops a second reply from creating another client,
            // and the activity is set as the purchases listener.
            if (activity.coinsList != null && activity.billingClient == null) {
                activity.billingClient = BillingClient.newBuilder(activity).setListener(activity).enablePendingPurchases().build();
                activity.billingClient.startConnection(new BillingSetupListener(activity, activity.coinsList));
            }
        }
    }

    @Override
    public void onFailure(Call<CoinsResponse> call, Throwable throwable) {

    }
}
