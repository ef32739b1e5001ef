/*
 * Gson target for a JSON reply saying whether a call is allowed and the amount it requires; both
 * fields stay null when their keys are absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallEligibleData {

    @SerializedName("eligible")
    @Expose
    public Boolean eligible;
    @SerializedName("req_amount")
    @Expose
    public Integer reqAmount;

    /**
     * Returns the boxed value, so callers that unbox it must handle null.
     */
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

}
