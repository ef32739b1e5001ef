/*
 * Gson target wrapping a live-status reply: Gson builds the nested data JSON object into a
 * CheckUserLiveData, alongside the is_live, message and success values.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserLiveResponse {

    /**
     * Null when the reply has no data object or sends null, so check it before reading its fields.
     */
    @SerializedName("data")
    @Expose
    public CheckUserLiveData data;
    @SerializedName("is_live")
    @Expose
    public Boolean isLive;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;

    public CheckUserLiveData getData() {
        return data;
    }

    /**
     * Returns null if is_live was absent from the reply.
     */
    public Boolean getIsLive() {
        return isLive;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setData(CheckUserLiveData data) {
        this.data = data;
    }

    public void setIsLive(Boolean isLive) {
        this.isLive = isLive;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
