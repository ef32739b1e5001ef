/*
 * Gson wrapper for a followers or followings list: FollowersAndFollowings entries under data, or
 * null when the reply lacks that key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowersAndFollowingsListResponse {

    @SerializedName("data")
    @Expose
    public List<FollowersAndFollowings> data;

    public List<FollowersAndFollowings> getData() {
        return data;
    }

}
