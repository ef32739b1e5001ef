/*
 * Profile and live-session details for a user, filled by Gson. It combines account fields (names,
 * email, uid, status, gender, image) with live fields (caption, image, type, start time, audience
 * count, earnings, eligibility). Fields typed int or long read 0 when their key is missing. Fields
 * typed Integer, Boolean or String read null instead, so each kind needs its own check.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivateUserDetails implements Serializable {


    public final static long serialVersionUID = 4527475043901361655L;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;
    @SerializedName("uid")
    @Expose
    public String uid;
    /**
     * Unlike JoinLiveData.eligible this is a Boolean wrapper, so it has three states: true, false,
     * and null when the key was absent.
     */
    @SerializedName("eligible")
    @Expose
    public Boolean eligible;
    /**
     * Named id but filled from "live_users_id", the same key GoLiveResponse reads into its id.
     */
    @SerializedName("live_users_id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("live_caption")
    @Expose
    public String liveCaption;
    /**
     * Typed as Object, so it holds whatever JSON form Gson finds under "gender".
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("live_image")
    @Expose
    public String liveImage;
    /**
     * A primitive int, so a missing key gives 0, which cannot be told apart from a real 0.
     */
    @SerializedName("live_type")
    @Expose
    public int liveType;
    /**
     * A long, so it reads 0 when the key is missing; the unit is not set here and comes from the
     * server's value.
     */
    @SerializedName("start_time")
    @Expose
    public long startTime;
    @SerializedName("channel_users")
    @Expose
    public Integer channelUsers;
    @SerializedName("fname")
    @Expose
    public String fname;
    /**
     * An Integer, so it is null when "earnings" is absent, and totaling it needs a null check.
     */
    @SerializedName("earnings")
    @Expose
    public Integer earnings;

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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLiveCaption(String liveCaption) {
        this.liveCaption = liveCaption;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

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
