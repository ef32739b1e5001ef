/*
 * Gson wrapper for the coin balance reply; CoinBundleActivity reads getData().getBalance() from
 * it.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoinBalanceResponse {

    @SerializedName("data")
    @Expose
    public CoinBalance data;

    public CoinBalance getData() {
        return data;
    }

}
