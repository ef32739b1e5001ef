/*
 * Gson-mapped record of one chat message with the sender's profile fields attached; each annotated
 * field receives the JSON value under its serialized name, and the getters and setters read and
 * write those fields directly without checks.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    /**
     * Boxed Integer fields such as this stay null when the key is missing or null in the JSON, so
     * unboxing them needs a null check.
     */
    @SerializedName("chat_user_id")
    @Expose
    public Integer chatUserId;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("fname")
    @Expose
    public String fname;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: with its default handling a
     * string stays a String, a number such as 42 becomes the Double 42.0 and an object becomes a
     * map.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    /**
     * Same Object typing as gender, so a numeric send time comes back as a Double and callers must
     * cast or convert it themselves.
     */
    @SerializedName("send_time")
    @Expose
    public Object sendTime;
    @SerializedName("sub")
    @Expose
    public String sub;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Also Object-typed; the value's runtime class depends on whether the JSON sends it as text or
     * as a number.
     */
    @SerializedName("uid")
    @Expose
    public Object uid;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;

    public Integer getChatUserId() {
        return chatUserId;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    /**
     * Returns the raw deserialized object; callers must check its runtime type before casting.
     */
    public Object getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getLname() {
        return lname;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Object getSendTime() {
        return sendTime;
    }

    public String getSub() {
        return sub;
    }

    public String getType() {
        return type;
    }

    public Object getUid() {
        return uid;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setChatUserId(Integer chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSendTime(Object sendTime) {
        this.sendTime = sendTime;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }

}
