/*
 * Models one entry in a list of top active users, mapped by Gson from snake_case keys and usable
 * with Java serialization. Most fields are nullable wrappers, but lat and lon are primitive
 * doubles that their getters box and their setters unbox.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopActiveUsers implements Serializable {

    /**
     * Negative values are valid here; Java serialization only checks that the stored value equals
     * this one.
     */
    public final static long serialVersionUID = -7535217951141320773L;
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
     * Object-typed as in the other user models, so a numeric gender arrives as a Double.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    /**
     * Primitive double, so a missing key or JSON null leaves 0.0 rather than null, unlike lat in
     * SearchData.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lon")
    @Expose
    public double lon;
    @SerializedName("user_type")
    @Expose
    public String userType;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;
    @SerializedName("fav_user_id")
    @Expose
    public Integer favUserId;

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
     * Autoboxes the primitive, so it never returns null even though the return type allows it.
     */
    public Double getLat() {
        return lat;
    }

    public String getLname() {
        return lname;
    }

    /**
     * Boxes like getLat and never returns null.
     */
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
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /**
     * Same unboxing as setLat; null throws NullPointerException.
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
