/*
 * Stand-in for the Play Store's billing service (no store answers on this machine): a Robolectric
 * shadow of the billing library's client (registered in src/test/resources/robolectric.properties).
 * The store connects, answers the details of the products in its catalogue and never takes a
 * payment: every purchase flow ends unpaid (USER_CANCELED). Only a test's own call hands the app a
 * purchase, through the app's PurchasesUpdatedListener.
 */
package backend;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
public class PlayStoreShadow {

    /** The store's catalogue: product id -> price in micros (USD). */
    public static final Map<String, Long> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("coins_100", 990_000L);
        CATALOGUE.put("coins_500", 4_990_000L);
        CATALOGUE.put("coins_1200", 9_990_000L);
    }

    private boolean connected;

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("").build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Implementation
    public void startConnection(BillingClientStateListener listener) {
        connected = true;
        post(() -> listener.onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK)));
    }

    @Implementation
    public boolean isReady() {
        return connected;
    }

    @Implementation
    public void endConnection() {
        connected = false;
    }

    @Implementation
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                Long micros = CATALOGUE.get(sku);
                if (micros != null) {
                    details.add(new SkuDetails(new JSONObject()
                            .put("productId", sku)
                            .put("type", params.getSkuType())
                            .put("title", sku.replace('_', ' '))
                            .put("price", String.format("$%.2f", micros / 1e6))
                            .put("price_amount_micros", micros)
                            .put("price_currency_code", "USD")
                            .toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK), details));
    }

    /** The flow opens and the user leaves it without paying. */
    @Implementation
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingClient.BillingResponseCode.USER_CANCELED);
    }

    @Implementation
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> listener.onConsumeResponse(result(BillingClient.BillingResponseCode.OK), params.getPurchaseToken()));
    }
}
