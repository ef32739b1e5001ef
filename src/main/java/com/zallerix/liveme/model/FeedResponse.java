/*
 * Gson wrapper for the feed reply: a list of FeedData entries under data, or null without that
 * key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedResponse {

    @SerializedName("data")
    @Expose
    public List<FeedData> data;

    public List<FeedData> getData() {
        return data;
    }

}
