/*
 * Gson target describing one live session of a user: its identifier, image, type, status, owner
 * and start and end times.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckUserLiveData {

    /**
     * Primitive long, so a missing or null end_time leaves the field at 0 instead of null; callers
     * cannot tell absence from an actual 0.
     */
    @SerializedName("end_time")
    @Expose
    public long endTime;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("live_image")
    @Expose
    public String liveImage;
    /**
     * Boxed Integer, unlike the time fields, so a missing live_type reads back as null.
     */
    @SerializedName("live_type")
    @Expose
    public Integer liveType;
    /**
     * Same primitive handling as endTime: absent or null input reads back as 0.
     */
    @SerializedName("start_time")
    @Expose
    public long startTime;
    /**
     * Null when absent, like the other Integer fields; unbox with care.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;

    public long getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLiveImage(String liveImage) {
        this.liveImage = liveImage;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }

}
