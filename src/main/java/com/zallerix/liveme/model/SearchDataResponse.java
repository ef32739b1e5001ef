/*
 * Gson wrapper for search results: SearchData entries under data, or null when the reply has no
 * such key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDataResponse {

    @SerializedName("data")
    @Expose
    public List<SearchData> data;

    public List<SearchData> getData() {
        return data;
    }

}
