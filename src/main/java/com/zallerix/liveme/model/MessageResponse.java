/*
 * Gson wrapper for replies whose only mapped field is the server's text under the message key.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

}
