/*
 * Gson wrapper for the list of agency members under the reply's data key, or null when the key is
 * missing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgencyUsersDetailsResponse {

    @SerializedName("data")
    @Expose
    public List<AgencyUsers> data;

    public List<AgencyUsers> getData() {
        return data;
    }

}
