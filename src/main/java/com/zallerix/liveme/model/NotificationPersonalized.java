/*
 * Gson model of one personalised notification: its text, the time as sent, and extra data about a
 * user.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationPersonalized {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * The time is kept as the server's string and is not parsed here.
     */
    @SerializedName("time")
    @Expose
    public String time;
    /**
     * "imageUrl,name" of the user the notification is about, or null.
     */
    @SerializedName("aditional_data")
    @Expose
    public String aditionalData;

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getAditionalData() {
        return aditionalData;
    }

}
