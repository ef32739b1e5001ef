/*
 * Serializable Gson target with the same four JSON keys as Gift (amount, gifts_id, image_url,
 * name), so the same reply shape parses into either class.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gifter implements Serializable {

    /**
     * Same number as Gift's; each class is checked separately by Java serialization, so the shared
     * value ties the two classes together in no way.
     */
    public final static long serialVersionUID = -7726855844090801639L;

    /**
     * Null when amount is absent.
     */
    @SerializedName("amount")
    @Expose
    public Integer amount;
    @SerializedName("gifts_id")
    @Expose
    public Integer giftsId;
    @SerializedName("image_url")
    @Expose
    public String imageUrl;
    @SerializedName("name")
    @Expose
    public String name;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getGiftsId() {
        return giftsId;
    }

    public void setGiftsId(Integer giftsId) {
        this.giftsId = giftsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
