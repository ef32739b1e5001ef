/*
 * Gson target for a follow action reply holding a check flag, a message and a success flag, all
 * null when their keys are missing; it implements Serializable.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUserResponse implements Serializable {

    /**
     * Java serialization matches this number only against streams of this same class, so sharing
     * the value with another class has no effect.
     */
    public final static long serialVersionUID = 875850155171545482L;

    @SerializedName("check")
    @Expose
    public Boolean check;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;

    public Boolean getCheck() {
        return check;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
