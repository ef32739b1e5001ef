/*
 * Represents one user record returned by a search, filled by Gson from snake_case JSON keys into
 * camelCase fields and usable with Java serialization. Every field is a nullable wrapper or
 * reference, so any key missing from the response simply stays null, and id, status, lat and lon
 * must be checked before unboxing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchData implements Serializable
{
    /**
     * Java serialization compares this value with the one stored in a stream and throws
     * InvalidClassException on a mismatch, so it must stay fixed while stored copies are expected
     * to load.
     */
    public final static long serialVersionUID = 6026241407794894679L;
    @SerializedName("id")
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
    @SerializedName("sub")
    @Expose
    public String sub;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives: text becomes a String, a number
     * such as 1 becomes the Double 1.0, and a nested object becomes a map.
     */
    @SerializedName("bio")
    @Expose
    public Object bio;
    /**
     * Kept as the raw text from the server; no date parsing happens here.
     */
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    /**
     * Same Object typing as bio, so the runtime type must be checked before casting.
     */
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
    /**
     * Object here, while UserProfile types agents_id as Integer; a numeric value arrives as a
     * Double, so casting it to Integer throws ClassCastException.
     */
    @SerializedName("agents_id")
    @Expose
    public Object agentsId;

    public Object getAgentsId() {
        return agentsId;
    }

    public Object getBio() {
        return bio;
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

    public Double getLat() {
        return lat;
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

    public void setAgentsId(Object agentsId) {
        this.agentsId = agentsId;
    }

    public void setBio(Object bio) {
        this.bio = bio;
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

    public void setLat(Double lat) {
        this.lat = lat;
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

}
