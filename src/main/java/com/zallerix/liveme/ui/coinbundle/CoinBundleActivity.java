package com.zallerix.liveme.ui.coinbundle;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CoinBalanceResponse;
import com.zallerix.liveme.model.Products;

import app.client.core.ui.coinbundle.CoinBundleCallback;
import app.client.core.ui.coinbundle.ProductListToken;
import app.client.core.ui.coinbundle.PurchaseCallback;
import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.coinbundle.ProductsAdapter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buy coins. Lists the coin bundles that SplashActivity cached (the server's coins matched with
 * the store's products) and buys one through Play Billing: the bundle comes from the "productId"
 * extra or from a tap on the list. A purchase the store reports as bought is consumed and then
 * sent to the server (purchaseItem), which credits the coins; PurchaseCallback then reloads the
 * balance. Nothing is credited unless the billing library reports a purchase.
 */
public class CoinBundleActivity extends BaseActivity2 implements ProductsAdapter.OnProductClickListener, PurchasesUpdatedListener {

    /**
     * Store product id of the bundle being bought. CoinBundleCallback buys it once billing is
     * connected; resetPurchaseState clears it when the server has answered.
     */
    public String selectedProductId;
    /**
     * Coin count of that bundle as the caller passed it ("productCoinAmount"), sent with the
     * purchase.
     */
    public String productCoinAmount;
    public BillingClient billingClient;
    public TextView coinCountText;
    public RecyclerView productsRecycler;
    public List<Products> products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_bundle);
        coinCountText = findViewById(R.id.tvCoinCount);
        productsRecycler = findViewById(R.id.recyclerViewProducts);

        // The cache is empty until SplashActivity has matched the store's products.
        products = new Gson().fromJson(getCallClientHelper().getCoinBundleList(), new ProductListToken(this).getType());
        if (products == null) {
            products = new ArrayList<>();
        }
        productsRecycler.setLayoutManager(new LinearLayoutManager(this));
        productsRecycler.setAdapter(new ProductsAdapter(this, products, this));

        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        fetchUserCoins();

        selectedProductId = getIntent().getStringExtra("productId");
        productCoinAmount = getIntent().getStringExtra("productCoinAmount");
        if (selectedProductId != null) {
            billingClient.startConnection(new CoinBundleCallback(this));
        }
    }

    @Override
    public void onProductClick(int position, Products product) {
        selectedProductId = product.getProductId();
        productCoinAmount = String.valueOf(product.getProductCoinCount());
        // Answers at once when billing is already connected.
        billingClient.startConnection(new CoinBundleCallback(this));
    }

    /**
     * Looks the product up in the store and opens the store's purchase screen for it.
     */
    public void launchPurchaseFlow(String productId) {
        if (productId == null) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.INAPP)
                .setSkusList(Collections.singletonList(productId))
                .build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                SkuDetails skuDetails = skuDetailsList.get(0);
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
            } else {
                Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // A pending purchase is not paid yet; the store reports it again once it is.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    consumePurchase(purchase);
                }
            }
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Coins can be bought again, so the store's purchase is consumed; only then is it sent to the
     * server. The billing library answers a consume on its own thread, so the answer is handled on
     * the main thread.
     */
    public void consumePurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> runOnUiThread(() -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                sendPurchase(purchase);
            } else {
                Toast.makeText(getApplicationContext(), "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Sends the store's purchase to the server, which checks it and credits the coins.
     * PurchaseCallback dismisses the dialog.
     */
    public void sendPurchase(Purchase purchase) {
        progressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("product_id", purchase.getSkus().get(0));
            jsonObject.put("order_id", purchase.getOrderId());
            jsonObject.put("purchase_token", purchase.getPurchaseToken());
            jsonObject.put("coins", productCoinAmount);
            ApiClient.getClient(this).create(ApiService.class)
                    .purchaseItem(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                    .enqueue(new PurchaseCallback(this));
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Shows the user's coin balance from the server.
     */
    public void fetchUserCoins() {
        ApiClient.getClient(this).create(ApiService.class).getCoinBalance(getCallClientHelper().getUserId())
                .enqueue(new Callback<CoinBalanceResponse>() {
                    @Override
                    public void onResponse(Call<CoinBalanceResponse> call, Response<CoinBalanceResponse> response) {
                        if (response.code() == 200 && response.body() != null) {
                            coinCountText.setText(String.valueOf(response.body().getData().getBalance()));
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinBalanceResponse> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * The server has answered for the selected bundle, so a later billing connection does not
     * buy it again.
     */
    public static void resetPurchaseState(CoinBundleActivity activity) {
        activity.selectedProductId = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingClient.endConnection();
    }
}
