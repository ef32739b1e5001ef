/*
 * Gson model that maps only the value key of a setting entry and keeps it as a string.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One setting entry of VersionResponse.
 */
public class VersionData {

    @SerializedName("value")
    @Expose
    public String value;

    public String getValue() {
        return value;
    }

}
