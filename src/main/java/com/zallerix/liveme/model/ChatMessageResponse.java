/*
 * Gson wrapper for a conversation's messages. data holds the ChatMessage entries and message
 * carries the server's text; each stays null when its key is missing from the reply.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * data is ordered newest first.
 */
public class ChatMessageResponse {

    @SerializedName("data")
    @Expose
    public List<ChatMessage> data;
    @SerializedName("message")
    @Expose
    public String message;

    public List<ChatMessage> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
