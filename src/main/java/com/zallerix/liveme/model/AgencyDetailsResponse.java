/*
 * Gson wrapper for the agency reply. getData returns null when the JSON has no data key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgencyDetailsResponse {

    @SerializedName("data")
    @Expose
    public AgencyDetails data;

    public AgencyDetails getData() {
        return data;
    }

}
