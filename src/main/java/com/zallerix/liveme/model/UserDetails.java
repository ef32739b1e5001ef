/*
 * Describes a user's live session as listed by the server: profile fields plus session data such
 * as viewer count, earnings, status, live type, image, caption and start time. Gson fills it from
 * snake_case keys, and it implements Serializable so instances can go through Java serialization
 * intact.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetails implements Serializable {

    public final static long serialVersionUID = -5451446231531094935L;
    /**
     * Read from live_users_id, not from an id key, while usersId comes from users_id; getId
     * therefore returns the live_users_id value.
     */
    @SerializedName("live_users_id")
    @Expose
    public Integer id;
    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;
    /**
     * Nullable count, handled the same way as in ShareLinkLiveData.
     */
    @SerializedName("channel_users")
    @Expose
    public Integer channelUsers;
    /**
     * An Integer here, unlike the Double in ShareLinkLiveData, so only whole-number earnings fit
     * this field.
     */
    @SerializedName("earnings")
    @Expose
    public Integer earnings;
    @SerializedName("status")
    @Expose
    public Integer status;
    /**
     * Primitive int, so a missing key reads as 0 and cannot be told apart from a real live type of
     * 0.
     */
    @SerializedName("live_type")
    @Expose
    public int liveType;
    @SerializedName("live_image")
    @Expose
    public String liveImage;
    /**
     * Primitive long, 0 when the key is missing; unlike ShareLinkLiveData its setter takes a long,
     * so the full range can be set.
     */
    @SerializedName("start_time")
    @Expose
    public long startTime;
    @SerializedName("live_caption")
    @Expose
    public String liveCaption;

    public Integer getChannelUsers() {
        return channelUsers;
    }

    public Integer getEarnings() {
        return earnings;
    }

    public String getEmail() {
        return email;
    }

    public String getFname() {
        return fname;
    }

    public Object getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getLiveCaption() {
        return liveCaption;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getLname() {
        return lname;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setChannelUsers(Integer channelUsers) {
        this.channelUsers = channelUsers;
    }

    public void setEarnings(Integer earnings) {
        this.earnings = earnings;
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

    /**
     * Writes the field that Gson fills from live_users_id.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setLiveCaption(String liveCaption) {
        this.liveCaption = liveCaption;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    /**
     * Takes a primitive, so null cannot be passed here.
     */
    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }
}
