/*
 * Gson wrapper for the personalised notification list: NotificationPersonalized entries under
 * data, or null when the key is missing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationPersonalizedResponse {

    @SerializedName("data")
    @Expose
    public List<NotificationPersonalized> data;

    public List<NotificationPersonalized> getData() {
        return data;
    }

}
