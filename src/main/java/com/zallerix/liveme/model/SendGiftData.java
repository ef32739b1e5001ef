/*
 * Holds the server's answer on whether a gift can be sent: an eligible flag and a required amount,
 * each left null when its key is absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendGiftData implements Serializable{

    public final static long serialVersionUID = 3117867699429906197L;
    @SerializedName("eligible")
    @Expose
    public Boolean eligible;
    /**
     * Mapped from req_amount; being an Integer, it must be null-checked before arithmetic.
     */
    @SerializedName("req_amount")
    @Expose
    public Integer reqAmount;

    public Boolean getEligible() {
        return eligible;
    }

    public Integer getReqAmount() {
        return reqAmount;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public void setReqAmount(Integer reqAmount) {
        this.reqAmount = reqAmount;
    }

}
