/*
 * Gson wrapper whose data key holds the CallEligibleData of a call check, or null if that key is
 * absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallEligibleResponse {

    @SerializedName("data")
    @Expose
    public CallEligibleData data;

    public CallEligibleData getData() {
        return data;
    }

}
