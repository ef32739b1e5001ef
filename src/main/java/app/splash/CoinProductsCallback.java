/*
 * Builds the purchasable coin bundles from the store's product details during splash start-up.
 * Each returned SKU is matched against the server's Coins list by product id. Each match becomes a
 * Products entry that joins the store's price and title with the server's coin count, image and
 * type. The list is sorted by coin count, kept on the activity and saved as JSON, and then the
 * banner request is sent with BannerCallback.
 */
package app.splash;

import android.content.Context;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.zallerix.liveme.model.Coins;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.ui.splash.SplashActivity;

import app.network.ApiClient;
import app.network.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinProductsCallback implements SkuDetailsResponseListener {
    public final SplashActivity activity;
    public final List coins;

    public CoinProductsCallback(SplashActivity activity, List coins) {
        this.activity = activity;
        this.coins = coins;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        if (billingResult.getResponseCode() == 0) {
            activity.productsList = new ArrayList<>();

            // Matching uses nested loops, so a SKU that matches two Coins entries yields two
            // products, and a SKU with no match is left out.
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < coins.size(); j++) {
                    if (list.get(i).getSku().equals(((Coins) coins.get(j)).getProductId())) {
                        Products products = new Products();
                        products.setGetProductPrice(list.get(i).getPrice());
                        // The id is the SKU's index in the store list, not in coins, so ids have
                        // gaps wherever SKUs did not match.
                        products.setId(i);
                        products.setProductId(list.get(i).getSku());
                        products.setProductCoinCount(((Coins) coins.get(j)).getCoinCount());
                        products.setImageUrl(((Coins) coins.get(j)).getImageUrl());
                        products.setProductName(list.get(i).getTitle());
                        products.setType(((Coins) coins.get(j)).getType());
                        activity.productsList.add(products);
                    }
                }
            }
            // An empty list is still sorted and saved, as "[]".
            if (activity.productsList != null) {
                Collections.sort(activity.productsList, new Comparator() {
                    public int compare(Object obj, Object obj2) {
                        // Sorts in ascending coin count, so bundles of 500, 100 and 1000 coins end
                        // up ordered 100, 500, 1000.
                        return Integer.valueOf(((Products) obj).getProductCoinCount()).compareTo(((Products) obj2).getProductCoinCount());
                    }
                });
                Gson gson = new Gson();
                String json = gson.toJson(activity.productsList);
                activity.getApplicationContext().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE).edit().putString("CoinBundleList", json).commit();
            }
            // The banner step runs only when the SKU query succeeded; any other response code ends
            // the chain here.
            ApiClient.getClient(activity).create(ApiService.class).getBanners().enqueue(new BannerCallback(activity));
        }
    }
}
