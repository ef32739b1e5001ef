package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * success is false when the live has already ended.
 */
public class EligibleResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public EligibleData data;

    public Boolean getSuccess() {
        return success;
    }

    public EligibleData getData() {
        return data;
    }

}
