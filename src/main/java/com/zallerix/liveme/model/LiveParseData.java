/*
 * Serializable bundle of the values describing one live session (amount, caption, channel, live
 * type, live-user id, role, user id, image). It carries no JSON mapping, and its int fields
 * default to 0 while the String fields default to null until set.
 */
package com.zallerix.liveme.model;

import java.io.Serializable;

public class LiveParseData implements Serializable {
    /**
     * Kept as a String, so any arithmetic needs parsing, for example Integer.parseInt("50") gives
     * 50, and a non-numeric value throws NumberFormatException.
     */
    public String amount;
    public String caption;
    public String channel;
    public int liveType;
    public int liveUserId;
    /**
     * Stored as a raw int with no check; what each value means is decided by the code that sets
     * it.
     */
    public int role;
    public int usersId;
    public String image;

    public String getAmount() {
        return amount;
    }

    public String getCaption() {
        return caption;
    }

    public String getChannel() {
        return channel;
    }

    public String getImage() {
        return image;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getLiveUserId() {
        return liveUserId;
    }

    public int getRole() {
        return role;
    }

    public int getUsersId() {
        return usersId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setLiveUserId(int liveUserId) {
        this.liveUserId = liveUserId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUsersId(int usersId) {
        this.usersId = usersId;
    }
}
