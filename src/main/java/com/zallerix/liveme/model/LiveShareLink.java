/*
 * Holds the "shortLink" string from a share-link reply.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveShareLink {

    @SerializedName("shortLink")
    @Expose
    public String shortLink;

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }


}
