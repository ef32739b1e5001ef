/*
 * Holds a JSON reply carrying a token string, a message and a success flag, filled by Gson
 * reflection through the annotated public fields.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AgoraTokenResponse {

    /**
     * The JSON key contains a hyphen, which no Java identifier can, so this name mapping is
     * required for the token to be read at all.
     */
    @SerializedName("agora-token")
    @Expose
    public String agoraToken;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Boolean success;

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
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
