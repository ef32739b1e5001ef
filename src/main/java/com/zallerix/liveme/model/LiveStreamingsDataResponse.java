/*
 * Reply wrapper for streaming stats: a success flag, a message, and a LiveData block read from
 * "data".
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveStreamingsDataResponse implements Serializable {


    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Stays null when the reply has no "data" object, so callers must check it before reading the
     * summary or the list.
     */
    @SerializedName("data")
    @Expose
    public LiveData liveData = null;

    public LiveData getLiveData() {
        return liveData;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A Boolean wrapper, so it is null when "success" is absent.
     */
    public Boolean getSuccess() {
        return success;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
}
