/*
 * Wraps the reply to a shared-link lookup: Gson reads success and message and parses the nested
 * data object into a ShareLinkLiveData.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLinkLiveDataResponse {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Read through getShareLinkLiveData rather than a getData accessor; it stays null when the
     * reply has no data key.
     */
    @SerializedName("data")
    @Expose
    public ShareLinkLiveData data;

    public String getMessage() {
        return message;
    }

    public ShareLinkLiveData getShareLinkLiveData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShareLinkLiveData(ShareLinkLiveData data) {
        this.data = data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
