/*
 * Waits for the billing client connection during splash start-up. On response code 0 it asks
 * SplashActivity to query product details for the given coin list. Any other code shows a toast,
 * and the start-up chain goes no further from here.
 */
package app.splash;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.splash.SplashActivity;

import java.util.List;

public class BillingSetupListener implements BillingClientStateListener {
    public final SplashActivity activity;
    public final List coins;

    public BillingSetupListener(SplashActivity activity, List coins) {
        this.activity = activity;
        this.coins = coins;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is BillingClient.BillingResponseCode.OK.
        if (billingResult.getResponseCode() == 0) {
            SplashActivity.queryProductDetails(activity, coins);
        } else {
            Toast.makeText(activity, activity.getString(R.string.fail_to_connect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // A dropped connection is only logged, and nothing here reconnects.
        Log.e("onBilling", "onBillingServiceDisconnected : Disconnected from the Client");
    }
}
