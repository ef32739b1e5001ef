/*
 * Gson wrapper for the banner reply. getData gives the list of Banner entries, or null without a
 * data key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {

    @SerializedName("data")
    @Expose
    public List<Banner> data;

    public List<Banner> getData() {
        return data;
    }

}
