/*
 * Serializable Gson target for one feed entry combining the post's own values (description, image,
 * coordinates, reaction counts, status, timestamps) with the poster's profile fields. Gson fills
 * the public fields by their JSON keys and the accessors read and write them without checks.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedData implements Serializable {

    /**
     * Used by Java serialization to match streams of this class; changing it makes previously
     * stored instances unreadable.
     */
    public final static long serialVersionUID = -515047462424080517L;

    /**
     * All fields here are reference types, so any key missing from the JSON leaves its field null.
     */
    @SerializedName("bio")
    @Expose
    public String bio;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("fname")
    @Expose
    public String fname;
    /**
     * Object-typed: Gson keeps the JSON kind, so a number arrives as a Double and text as a
     * String.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    /**
     * The JSON key is feed_id, not id, so a plain id key in the reply is ignored and this field is
     * filled only from feed_id.
     */
    @SerializedName("feed_id")
    @Expose
    public Integer id;
    @SerializedName("image")
    @Expose
    public String image;
    /**
     * Boxed Double coordinates; null when lat is absent, so unboxing needs a check.
     */
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    /**
     * Integer count from react_count; null when absent.
     */
    @SerializedName("react_count")
    @Expose
    public Integer reactCount;
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("sub")
    @Expose
    public String sub;
    /**
     * Both timestamp and date are kept as raw strings; no parsing happens here, so callers format
     * or parse them.
     */
    @SerializedName("timestamp")
    @Expose
    public String timestamp;
    /**
     * Kept as a String; a numeric JSON uid is read as its text form.
     */
    @SerializedName("uid")
    @Expose
    public String uid;
    /**
     * Filled from user_react independently of reactCount; null when absent.
     */
    @SerializedName("user_react")
    @Expose
    public Integer userReact;
    @SerializedName("user_type")
    @Expose
    public String userType;
    /**
     * Integer user identifier from users_id, distinct from the feed identifier held in id.
     */
    @SerializedName("users_id")
    @Expose
    public Integer usersId;

    public String getBio() {
        return bio;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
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

    /**
     * Returns the value read from feed_id.
     */
    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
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

    public Integer getReactCount() {
        return reactCount;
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

    public Integer getUserReact() {
        return userReact;
    }

    public String getUserType() {
        return userType;
    }

    public Integer getUsersId() {
        return usersId;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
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
     * Sets the field that Gson writes out under the feed_id key.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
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

    public void setReactCount(Integer reactCount) {
        this.reactCount = reactCount;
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

    public void setUserReact(Integer userReact) {
        this.userReact = userReact;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }

}
