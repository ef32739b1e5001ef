/*
 * One streaming session in the stats list, filled by Gson. Date, start time, end time, duration,
 * type and accepted status are kept exactly as the server sends them, as strings, and nothing here
 * parses or checks them. The Integer fields (emeralds, id, usersId) are null when their key is
 * missing. The class implements Serializable with a fixed serialVersionUID, so a LiveData holding
 * these entries can be serialized as a whole.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveStreamingsData implements Serializable {


    public final static long serialVersionUID = 499204760453099943L;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("start_time")
    @Expose
    public String startTime;
    @SerializedName("emeralds")
    @Expose
    public Integer emeralds;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * A String here, while PrivateUserDetails maps "live_type" to an int, so values cannot be
     * compared across the two without converting.
     */
    @SerializedName("live_type")
    @Expose
    public String liveType;
    @SerializedName("accepted")
    @Expose
    public String accepted;
    @SerializedName("end_time")
    @Expose
    public String endTime;
    /**
     * Not computed from startTime and endTime; the server supplies it, and it may not match those
     * two.
     */
    @SerializedName("live_duration")
    @Expose
    public String liveDuration;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;


    public String getAccepted() {
        return accepted;
    }

    public String getDate() {
        return date;
    }

    /**
     * May be null, so summing emeralds across entries must skip or zero out null values first.
     */
    public Integer getEmeralds() {
        return emeralds;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLiveDuration() {
        return liveDuration;
    }

    public String getLiveType() {
        return liveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmeralds(Integer emeralds) {
        this.emeralds = emeralds;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLiveDuration(String liveDuration) {
        this.liveDuration = liveDuration;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }
}
