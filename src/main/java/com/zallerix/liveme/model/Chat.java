package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One conversation in the chat list: the other user and the last message. The keys are those of
 * ChatMessage.
 */
public class Chat {

    /**
     * The other user of the conversation.
     */
    @SerializedName("chat_user_id")
    @Expose
    public Integer chatUserId;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * "message", "image", "gift" or "call"; for image and gift the message is an image URL.
     */
    @SerializedName("type")
    @Expose
    public String type;

    public Integer getChatUserId() {
        return chatUserId;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

}
