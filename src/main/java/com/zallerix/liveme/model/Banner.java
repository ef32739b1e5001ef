package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A home-screen banner; it is stored in prefs as Gson JSON under BannerList.
 */
public class Banner {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("url")
    @Expose
    public String url;

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

}
