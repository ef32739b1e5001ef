/*
 * Envelope for a share-link reply: a success flag, a message, and the link object under "data".
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveShareLinkResponse {


    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public LiveShareLink data = null;

    /**
     * The accessors use the name LiveShareLink, but they read and write the field data, which Gson
     * fills from "data" and leaves null when it is absent.
     */
    public LiveShareLink getLiveShareLink() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setLiveShareLink(LiveShareLink data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
