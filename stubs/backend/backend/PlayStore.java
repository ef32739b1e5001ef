/*
 * Stand-in for the Play Store's billing service (no store runs on this machine). The real billing
 * library binds to it as to the store (TestBackend registers it with Robolectric) and speaks the
 * store's binder protocol to it. The store supports in-app products, answers the details of the
 * products in its catalogue and never takes a payment: every purchase flow ends unpaid
 * (USER_CANCELED). Only a test's own call hands the app a purchase.
 */
package backend;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStore extends Binder {

    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    /** The store's catalogue: product id -> price in micros (USD). */
    public final Map<String, Long> catalogue = new LinkedHashMap<>();

    public PlayStore() {
        catalogue.put("coins_100", 990_000L);
        catalogue.put("coins_500", 4_990_000L);
        catalogue.put("coins_1200", 9_990_000L);
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", "");
        return bundle;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: // isBillingSupported(apiVersion, packageName, type): in-app products only
                data.readInt();
                data.readString();
                String type = data.readString();
                reply.writeNoException();
                reply.writeInt("inapp".equals(type) ? 0 : 3);
                return true;
            case 901: // getSkuDetails(apiVersion, packageName, type, skus, extras)
                data.readInt();
                data.readString();
                String skuType = data.readString();
                Bundle skus = readBundle(data);
                ArrayList<String> details = new ArrayList<>();
                try {
                    for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
                        Long micros = catalogue.get(sku);
                        if (micros != null) {
                            details.add(new JSONObject().put("productId", sku).put("type", skuType)
                                    .put("title", sku.replace('_', ' ')).put("description", "")
                                    .put("price", String.format("$%.2f", micros / 1e6))
                                    .put("price_amount_micros", micros).put("price_currency_code", "USD")
                                    .put("skuDetailsToken", "token-" + sku).toString());
                        }
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                Bundle answer = response(0);
                answer.putStringArrayList("DETAILS_LIST", details);
                writeBundle(reply, answer);
                return true;
            case 8: // getBuyIntentExtraParams: the buyer leaves without paying
                writeBundle(reply, response(1));
                return true;
            case 12: // consumePurchaseExtraParams
                writeBundle(reply, response(0));
                return true;
            default:
                return false;
        }
    }
}
