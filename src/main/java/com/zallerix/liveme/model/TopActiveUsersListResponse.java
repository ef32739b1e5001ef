/*
 * Gson wrapper for the top active users list: TopActiveUsers entries under data, or null when the
 * key is absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopActiveUsersListResponse {

    @SerializedName("data")
    @Expose
    public List<TopActiveUsers> data;

    public List<TopActiveUsers> getData() {
        return data;
    }

}
