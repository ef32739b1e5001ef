package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * data.eligible is false when the sender has too few coins; nothing is sent then.
 */
public class SendGiftResponse {

    @SerializedName("data")
    @Expose
    public SendGiftData data;
    @SerializedName("message")
    @Expose
    public String message;

    public SendGiftData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

}
