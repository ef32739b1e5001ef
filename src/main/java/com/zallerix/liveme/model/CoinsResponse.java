/*
 * Gson wrapper for the list of Coins entries the server returns under data, or null when it is
 * absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinsResponse {

    @SerializedName("data")
    @Expose
    public List<Coins> data;

    public List<Coins> getData() {
        return data;
    }

}
