/*
 * Gson target for an eligibility reply with a privacy flag and a required amount, all boxed and
 * null when absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EligibleData {

    @SerializedName("eligible")
    @Expose
    public Boolean eligible;

    @SerializedName("is_private")
    @Expose
    public Boolean isPrivate;

    @SerializedName("req_amount")
    @Expose
    public Integer reqAmount;

    public Boolean getEligible() {
        return eligible;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public Integer getReqAmount() {
        return reqAmount;
    }

    public void setReqAmount(Integer reqAmount) {
        this.reqAmount = reqAmount;
    }

    /**
     * The accessors are named getPrivate and setPrivate rather than after the field; Gson reads
     * the isPrivate field directly, so the names do not affect parsing.
     */
    public Boolean getPrivate() {
        return isPrivate;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }
}
