package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * success is false when the installed version is older than the current one. data holds the app
 * settings; the entry at index 1 carries the Agora app id.
 */
public class VersionResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("data")
    @Expose
    public List<VersionData> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<VersionData> getData() {
        return data;
    }

}
