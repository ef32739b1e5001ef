/*
 * Serializable Gson target for one entry in a followers or followings list, holding the
 * favourite-user link, profile fields and coordinates. The coordinates are stored as primitive
 * doubles while their accessors use boxed Double, which sets the null rules for them.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowersAndFollowings implements Serializable {

    /**
     * Checked by Java serialization when reading streams of this class; a mismatch raises
     * InvalidClassException.
     */
    public final static long serialVersionUID = -7535217951141320773L;

    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Identifier from fav_user_id, kept apart from id and usersId; null when absent.
     */
    @SerializedName("fav_user_id")
    @Expose
    public Integer favUserId;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Primitive double, so a missing or null lat leaves 0.0 rather than null.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lname")
    @Expose
    public String lname;
    /**
     * Same as lat: absent input reads back as 0.0.
     */
    @SerializedName("lon")
    @Expose
    public double lon;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("sub")
    @Expose
    public String sub;
    /**
     * String-typed, so a numeric uid in the JSON is kept as its text.
     */
    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("user_type")
    @Expose
    public String userType;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;

    public String getEmail() {
        return email;
    }

    public Integer getFavUserId() {
        return favUserId;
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

    /**
     * Autoboxes the primitive, so this never returns null, and 0.0 may mean the key was absent.
     */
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

    public String getSub() {
        return sub;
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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavUserId(Integer favUserId) {
        this.favUserId = favUserId;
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

    /**
     * Auto-unboxes its argument: passing null throws NullPointerException before the field
     * changes.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * Same unboxing as setLat; a null argument throws NullPointerException.
     */
    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSub(String sub) {
        this.sub = sub;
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
