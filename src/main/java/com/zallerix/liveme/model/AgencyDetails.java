/*
 * Gson model of the agency data found under AgencyDetailsResponse's data key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The agency of the signed-in agent.
 */
public class AgencyDetails {

    @SerializedName("name")
    @Expose
    public String name;
    /**
     * A primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("agency_id")
    @Expose
    public int agencyId;
    @SerializedName("payment_email")
    @Expose
    public String paymentEmail;

    public String getName() {
        return name;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public String getPaymentEmail() {
        return paymentEmail;
    }

}
