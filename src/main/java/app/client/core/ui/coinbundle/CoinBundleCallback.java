/*
 * Listens for the billing client to finish connecting for CoinBundleActivity. On success it starts
 * the purchase flow for the product the activity has selected; on any other result it shows the
 * billing debug message in a toast. A lost connection is ignored.
 */
package app.client.core.ui.coinbundle;

import android.widget.Toast;

import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class CoinBundleCallback implements BillingClientStateListener {

    public final CoinBundleActivity activity;

    public CoinBundleCallback (CoinBundleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is the billing library's OK code; any other code shows the toast.
        if (billingResult.getResponseCode() == 0) {
            activity.launchPurchaseFlow(activity.selectedProductId);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                "Error " + billingResult.getDebugMessage(),
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
