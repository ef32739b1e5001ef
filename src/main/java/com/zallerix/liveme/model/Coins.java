/*
 * Serializable Gson target for one coin offer: a coin count, an identifier, an image URL, a
 * product identifier string and a numeric type, each under its JSON key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coins implements Serializable {

    public final static long serialVersionUID = -8068429482508263999L;
    /**
     * Null when coin_count is absent, so arithmetic on it must check for null first.
     */
    @SerializedName("coin_count")
    @Expose
    public Integer coinCount;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    /**
     * Kept as a String, so a numeric JSON value is read by Gson as its text form.
     */
    @SerializedName("product_id")
    @Expose
    public String productId;
    /**
     * Null when the type key is absent.
     */
    @SerializedName("type")
    @Expose
    public Integer type;

    public Integer getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(Integer coinCount) {
        this.coinCount = coinCount;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
