/*
 * Gson wrapper for the gift list: Gift entries under data, or null when that key is absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftsResponse {

    @SerializedName("data")
    @Expose
    public List<Gift> data;

    public List<Gift> getData() {
        return data;
    }

}
