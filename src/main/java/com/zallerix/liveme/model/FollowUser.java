/*
 * Serializable Gson target describing a followed user together with their current live session:
 * channel user count, earnings, eligibility, caption, image, start time and status, plus profile
 * fields. Each field takes the JSON value under its serialized key, and the accessors pass values
 * through unchanged.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUser implements Serializable {

    /**
     * Java serialization checks this number when reading a stream of this class; a mismatch fails
     * with InvalidClassException.
     */
    public final static long serialVersionUID = -2295071237372865464L;

    /**
     * Boxed, so null when channel_users is absent.
     */
    @SerializedName("channel_users")
    @Expose
    public Integer channelUsers;
    /**
     * Integer earnings; null when absent.
     */
    @SerializedName("earnings")
    @Expose
    public Integer earnings;
    /**
     * Boolean eligibility flag; null when absent, so using it directly in an if would throw on
     * unboxing.
     */
    @SerializedName("eligible")
    @Expose
    public Boolean eligible;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("fname")
    @Expose
    public String fname;
    /**
     * Object-typed, so its runtime class follows the JSON value, for example a Double for a
     * number.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("live_caption")
    @Expose
    public String liveCaption;
    @SerializedName("live_image")
    @Expose
    public String liveImage;
    /**
     * Identifier read from live_users_id, kept separate from usersId and uid.
     */
    @SerializedName("live_users_id")
    @Expose
    public Integer liveUsersId;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    /**
     * Integer here, so a start_time above Integer.MAX_VALUE (2147483647) or with a fraction fails
     * parsing with a JsonSyntaxException.
     */
    @SerializedName("start_time")
    @Expose
    public Integer startTime;
    @SerializedName("status")
    @Expose
    public Integer status;
    /**
     * Integer-typed; a non-numeric JSON string for uid makes Gson throw JsonSyntaxException, while
     * a numeric string such as "12" parses to 12.
     */
    @SerializedName("uid")
    @Expose
    public Integer uid;
    /**
     * Null when users_id is absent.
     */
    @SerializedName("users_id")
    @Expose
    public Integer usersId;

    public Integer getChannelUsers() {
        return channelUsers;
    }

    public Integer getEarnings() {
        return earnings;
    }

    public Boolean getEligible() {
        return eligible;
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

    public String getLiveCaption() {
        return liveCaption;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public Integer getLiveUsersId() {
        return liveUsersId;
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

    public Integer getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Returns the boxed identifier, null when uid was absent.
     */
    public Integer getUid() {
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

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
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

    public void setLiveCaption(String liveCaption) {
        this.liveCaption = liveCaption;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public void setLiveUsersId(Integer liveUsersId) {
        this.liveUsersId = liveUsersId;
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

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }
}
