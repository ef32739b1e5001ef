/*
 * Gson target for a yes/no check reply with a message and success flag; it implements Serializable
 * so instances can pass through Java serialization.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckFollowResponse implements Serializable {

    /**
     * Java serialization compares this number with the one stored in a stream of this class and
     * rejects the stream with InvalidClassException on a mismatch.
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
