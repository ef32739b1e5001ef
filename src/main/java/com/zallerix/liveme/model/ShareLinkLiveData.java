/*
 * Describes a live session reached through a shared link, joining the broadcaster's user fields
 * with session fields such as live type, image, caption, viewer count, earnings and start and end
 * times. It is the type of the data field in ShareLinkLiveDataResponse, so Gson fills it when that
 * reply is parsed. Unlike SearchData, TopActiveUsers, UserDetails and UserProfile it does not
 * implement Serializable, so it cannot go through Java serialization.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareLinkLiveData {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("lid")
    @Expose
    public Integer lid;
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
    @SerializedName("sub")
    @Expose
    public String sub;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    /**
     * Text as sent, separate from the numeric start_time and end_time fields.
     */
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("user_type")
    @Expose
    public String userType;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;
    /**
     * Integer here but a primitive int in UserDetails, so this one can be null while UserDetails
     * reads 0 for a missing key.
     */
    @SerializedName("live_type")
    @Expose
    public Integer liveType;

    @SerializedName("live_image")
    @Expose
    public String liveImage;
    @SerializedName("live_caption")
    @Expose
    public String liveCaption;
    /**
     * Nullable count taken as sent; this class does not check its range.
     */
    @SerializedName("channel_users")
    @Expose
    public Integer channelUsers;

    /**
     * The same key appears in SendGiftData; here it travels with the live session data.
     */
    @SerializedName("req_amount")
    @Expose
    public Integer reqAmount;
    /**
     * A Double here, while UserDetails maps the same key to Integer, so fractional earnings are
     * kept only in this class.
     */
    @SerializedName("earnings")
    @Expose
    public Double earnings;
    /**
     * Primitive long, so a missing key or JSON null leaves 0 instead of null, and an absent time
     * cannot be told apart from 0.
     */
    @SerializedName("start_time")
    @Expose
    public long startTime;
    /**
     * Same primitive handling as startTime.
     */
    @SerializedName("end_time")
    @Expose
    public long endTime;

    public Integer getChannelUsers() {
        return channelUsers;
    }

    public Double getEarnings() {
        return earnings;
    }

    public String getEmail() {
        return email;
    }

    public long getEndTime() {
        return endTime;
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

    public Double getLat() {
        return lat;
    }

    public Integer getLid() {
        return lid;
    }

    public String getLiveCaption() {
        return liveCaption;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public String getLname() {
        return lname;
    }

    public Double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Integer getReqAmount() {
        return reqAmount;
    }

    public long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSub() {
        return sub;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getUserType() {
        return userType;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setChannelUsers(Integer channelUsers) {
        this.channelUsers = channelUsers;
    }

    public void setEarnings(Double earnings) {
        this.earnings = earnings;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Takes an Integer, which Java unboxes and widens to long: passing null throws
     * NullPointerException, and values above Integer.MAX_VALUE (2147483647) cannot be set this
     * way, though Gson can fill the field with any long.
     */
    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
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

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLid(Integer lid) {
        this.lid = lid;
    }

    public void setLiveCaption(String liveCaption) {
        this.liveCaption = liveCaption;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setReqAmount(Integer reqAmount) {
        this.reqAmount = reqAmount;
    }

    /**
     * Same unboxing as setEndTime: null throws NullPointerException and the range stops at
     * Integer.MAX_VALUE.
     */
    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }
}
