/*
 * Top-level reply to a go-live request, exposing a success flag, a message, the id Gson reads from
 * "live_users_id", and the nested GoLiveDataResponse.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoLiveResponse {

    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    @SerializedName("live_users_id")
    public int id;
    @SerializedName("live_data")
    @Expose
    public GoLiveDataResponse liveData;

    public int getId() {
        return id;
    }

    public GoLiveDataResponse getLiveData() {
        return liveData;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveData(GoLiveDataResponse liveData) {
        this.liveData = liveData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
