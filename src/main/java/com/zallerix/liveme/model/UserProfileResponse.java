/*
 * Gson wrapper holding one UserProfile under data. getData returns null when the key is missing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {

    @SerializedName("data")
    @Expose
    public UserProfile data;

    public UserProfile getData() {
        return data;
    }

}
