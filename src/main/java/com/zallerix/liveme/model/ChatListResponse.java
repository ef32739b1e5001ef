/*
 * Gson wrapper for the conversation list. data holds one Chat per conversation and message carries
 * the server's text; each is null when its key is missing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatListResponse {

    @SerializedName("data")
    @Expose
    public ArrayList<Chat> data;
    @SerializedName("message")
    @Expose
    public String message;

    public ArrayList<Chat> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
