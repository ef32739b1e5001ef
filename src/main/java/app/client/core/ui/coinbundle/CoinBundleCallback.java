package app.client.core.ui.coinbundle;

import android.widget.Toast;

import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import d.b.a.a.c_2;
import d.b.a.a.e_2;

public class CoinBundleCallback implements c_2 {

    public final CoinBundleActivity activity;

    public CoinBundleCallback (CoinBundleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(e_2 billingResult) {
        // Only 0 starts the purchase flow for activity.selectedProductId, which must already be
        // set. Any other value just shows a short toast.
        if (billingResult.a == 0) {
            activity.launchPurchaseFlow(activity.selectedProductId);

        } else {
            Toast.makeText(activity.getApplicationContext(),
                "Error " + billingResult.b,
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void a() {

    }
}
