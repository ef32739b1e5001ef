/*
 * One leaderboard entry mapped by Gson, combining user identity fields (first, last and display
 * name, uid, email, image, verified flag) with a count. Every field is a wrapper or reference
 * type, so any key missing from the JSON leaves null, never 0. The class implements Serializable,
 * so whole entries can also go through Java object serialization, which writes their field values
 * along with the class's serialVersionUID.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Leaderboard implements Serializable {


    /**
     * Fixing this number keeps earlier serialized entries readable after compatible edits, while
     * changing it makes deserializing them fail with InvalidClassException.
     */
    public final static long serialVersionUID = -1842501061289646963L;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("uid")
    @Expose
    public String uid;
    /**
     * id and usersId are filled from the separate keys "id" and "users_id", so they can differ.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("sub")
    @Expose
    public String sub;
    /**
     * Typed as Object, so Gson stores whatever JSON form arrives (string, number, null or a tree),
     * and callers must check the type.
     */
    @SerializedName("gender")
    @Expose
    public Object gender;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("verified")
    @Expose
    public Integer verified;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("users_id")
    @Expose
    public Integer usersId;
    /**
     * Filled from the "count" key and left null when that key is missing.
     */
    @SerializedName("count")
    @Expose
    public Integer count;

    public Integer getCount() {
        return count;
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

    public String getLname() {
        return lname;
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

    public Integer getUsersId() {
        return usersId;
    }

    public Integer getVerified() {
        return verified;
    }

    public void setCount(Integer count) {
        this.count = count;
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

    public void setLname(String lname) {
        this.lname = lname;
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

    public void setUsersId(Integer usersId) {
        this.usersId = usersId;
    }

    public void setVerified(Integer verified) {
        this.verified = verified;
    }
}
