/*
 * Reply to a join-live request, sharing the success, message and liveData shape of GoLiveResponse
 * but reading its id from "channels_id" and adding a JoinLiveData block under "data".
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinLiveResponse {


    @SerializedName("success")
    public boolean success;
    @SerializedName("message")
    public String message;
    /**
     * Stays 0 when "channels_id" is missing, since the field is a primitive int.
     */
    @SerializedName("channels_id")
    public int id;
    @SerializedName("live_data")
    @Expose
    public GoLiveDataResponse liveData;

    /**
     * Holds the eligibility check; this stays null when the reply has no "data" object, so getData
     * callers must check it first.
     */
    @SerializedName("data")
    @Expose
    public JoinLiveData data = null;

    public JoinLiveData getData() {
        return data;
    }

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

    public void setData(JoinLiveData data) {
        this.data = data;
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
