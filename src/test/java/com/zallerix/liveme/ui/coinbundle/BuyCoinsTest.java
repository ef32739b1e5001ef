/*
 * Robolectric tests follow coin bundles from the test backend's coin packs through the billing
 * library's purchase callback to the server's crediting of coins. A buy request ends in the
 * billing client's logged refusal, so purchases are handed to the screen through
 * onPurchasesUpdated, as the library reports them. Balances are read from the server state under
 * its lock and compared with the screen's count, its toasts and its error dialog.
 */
package com.zallerix.liveme.ui.coinbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.main.MainActivity;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.ui.coinbundle.ProductsAdapter;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static int coins(int userId) {
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.users.get(userId).coins;
        }
    }

    /** The store refused the purchase flow (its buy request answered USER_CANCELED). */
    private static boolean storeRefusedTheFlow() {
        return ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.type == Log.WARN && log.msg.startsWith("Unable to buy item"));
    }

    /** Hands the screen a store purchase, as the billing library reports one. */
    private static void handPurchase(CoinBundleActivity screen, String sku, String token, int state) throws JSONException {
        // The purchase is built from JSON holding the product id, a purchase state and the token,
        // which also forms the order id, so each token yields a distinct purchase.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + sku
                + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token + "\"}", "signature");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Called directly with an OK result, as the billing client calls it when a purchase
        // completes.
        screen.onPurchasesUpdated(ok, Collections.singletonList(purchase));
    }

    @Test
    public void bundleBoughtFromTheHomeCoinCountReachesTheStoreAndAHandedPurchaseIsCredited() throws Exception {
        TestBackend.saveSession("seed-token-1");
        // With a saved session, launching the app leads to MainActivity.
        TestBackend.launch();
        MainActivity main = (MainActivity) TestBackend.open(TestBackend.waitForNextActivity(10_000));
        main.findViewById(R.id.rlCoinCount).performClick();
        CoinBundleActivity screen = (CoinBundleActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
        int before = coins(1);
        TextView balance = screen.findViewById(R.id.tvCoinCount);
        // The server's coin packs matched with the store's products, cheapest first.
        RecyclerView bundles = screen.productsRecycler;
        // A holder at position 2 means all three bundles are bound.
        assertTrue(TestBackend.waitFor(() -> bundles.findViewHolderForAdapterPosition(2) != null, 10_000));
        assertEquals(3, bundles.getAdapter().getItemCount());
        View row = bundles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("$4.99", ((TextView) row.findViewById(R.id.tvPrice)).getText().toString());

        row.findViewById(R.id.productContainer).performClick();

        // The balance still showing the old count confirms the refused flow changed nothing on
        // screen.
        assertTrue(TestBackend.waitFor(() -> storeRefusedTheFlow() && balance.getText().toString().equals(String.valueOf(before)), 10_000));
        // The user left the store unpaid: no message, nothing credited.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(before, coins(1));

        // A purchaseState of 0 is a completed purchase of coins_500, which must add 500 coins on
        // the server, in the balance text and in a toast.
        handPurchase(screen, "coins_500", "token-1", 0);

        assertTrue(TestBackend.waitFor(() -> balance.getText().toString().equals(String.valueOf(before + 500)), 10_000));
        assertEquals(before + 500, coins(1));
        assertEquals("500 coins added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowReboundFromABestOfferToAnotherBundleHidesTheBadge() {
        TestBackend.saveSession("seed-token-2");
        CoinBundleActivity screen = (CoinBundleActivity) TestBackend.open(new Intent(RuntimeEnvironment.getApplication(), CoinBundleActivity.class));
        // Two bundles go straight into the screen's list, 340 coins then 100; the first is
        // expected to carry the best-offer badge.
        for (int count : new int[]{340, 100}) {
            Products bundle = new Products();
            bundle.setProductCoinCount(count);
            screen.products.add(bundle);
        }
        ProductsAdapter adapter = (ProductsAdapter) screen.productsRecycler.getAdapter();
        adapter.notifyDataSetChanged();
        View row = TestBackend.row(screen.productsRecycler, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.bestOfferContainer).getVisibility());

        // Scrolled away and back, the recycled row shows the other bundle.
        adapter.onBindViewHolder(screen.productsRecycler.getChildViewHolder(row), 1);

        // Rebinding must hide the badge explicitly, or the row would keep the VISIBLE state from
        // position 0.
        assertEquals(View.GONE, row.findViewById(R.id.bestOfferContainer).getVisibility());
    }

    @Test
    public void pendingOrAlreadyCreditedPurchasesAddNoCoins() throws Exception {
        TestBackend.saveSession("seed-token-2");
        // The offer dialog's way in: the product only.
        Intent offer = new Intent(RuntimeEnvironment.getApplication(), CoinBundleActivity.class).putExtra("productId", "coins_100");
        CoinBundleActivity screen = (CoinBundleActivity) TestBackend.open(offer);
        assertTrue(TestBackend.waitFor(BuyCoinsTest::storeRefusedTheFlow, 10_000));
        int before = coins(2);

        // The billing library reports purchaseState 4 as pending, which must add no coins.
        handPurchase(screen, "coins_100", "token-2", 4);
        handPurchase(screen, "coins_100", "token-3", 0);
        assertTrue(TestBackend.waitFor(() -> "100 coins added".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // The same token-3 handed a second time must not credit again and is expected to end in
        // the generic error dialog.
        handPurchase(screen, "coins_100", "token-3", 0);

        String error = screen.getString(R.string.msg_toast_generic_exception);
        assertTrue(TestBackend.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : dialog.findViewById(R.id.textViewMessage);
            return message != null && error.equals(message.getText().toString());
        }, 10_000));
        // Only the one completed token-3 purchase counted, 100 coins.
        assertEquals(before + 100, coins(2));
        synchronized (TestBackend.server.state) {
            State state = TestBackend.server.state;
            // Of the three purchases handed over, exactly one led to a request whose endpoint
            // starts with that prefix.
            assertEquals(1, state.requests.stream().filter(r -> r.get("endpoint").toString().startsWith("qmje")).count());
        }
    }
}
