/*
 * Nested "data" object of a join-live reply, giving whether the user may join and a required
 * amount.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinLiveData {

    /**
     * As a primitive, this reads false when the key is missing, which cannot be told apart from an
     * explicit false.
     */
    @SerializedName("eligible")
    @Expose
    public boolean eligible;

    /**
     * Stays null when absent, so getReq_amount callers must check before unboxing.
     */
    @SerializedName("req_amount")
    @Expose
    public Integer req_amount;

    public Integer getReq_amount() {
        return req_amount;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public void setReq_amount(Integer req_amount) {
        this.req_amount = req_amount;
    }


}
