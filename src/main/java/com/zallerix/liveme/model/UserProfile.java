/*
 * Holds the full profile of a user as returned by the server: identity, bio, level, location, coin
 * and emerald balances, payment email, agent fields, verification and follower counts. Gson fills
 * it from snake_case keys and it implements Serializable. Every field is a reference type, so any
 * missing key leaves null, and the numeric getters must be null-checked before unboxing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    /**
     * Java serialization compares this value with the one stored in a stream and rejects the
     * stream on a mismatch.
     */
    public final static long serialVersionUID = 161107545250985279L;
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
     * String-typed here, while SearchData reads the same key into an Object.
     */
    @SerializedName("bio")
    @Expose
    public String bio;
    /**
     * Nullable level; no range is enforced in this class.
     */
    @SerializedName("user_level")
    @Expose
    public Integer userLevel;
    @SerializedName("gender")
    @Expose
    public Object gender;
    /**
     * Boxed Double, so unlike TopActiveUsers a missing location stays null.
     */
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lon")
    @Expose
    public Double lon;
    /**
     * Coin balance as sent; the class does no arithmetic on it, so adding to it needs a null check
     * first.
     */
    @SerializedName("coins")
    @Expose
    public Integer coins;
    @SerializedName("user_type")
    @Expose
    public String userType;
    /**
     * Same handling as coins; TransactionHistory carries per-record emerald amounts under the same
     * key name.
     */
    @SerializedName("emeralds")
    @Expose
    public Integer emeralds;
    /**
     * Separate from email; setting one never changes the other.
     */
    @SerializedName("payment_email")
    @Expose
    public String paymentEmail;
    /**
     * Integer here, while SearchData types agents_id as Object, so the same key yields an Integer
     * in this class and a Double in the other.
     */
    @SerializedName("agents_id")
    @Expose
    public Integer agentsId;
    /**
     * Kept as the text the server sends rather than a Boolean, so testing it means comparing
     * strings.
     */
    @SerializedName("is_agent")
    @Expose
    public String isAgent;
    /**
     * Also text rather than a Boolean, tested the same way as isAgent.
     */
    @SerializedName("verified")
    @Expose
    public String verified;
    /**
     * Counts as sent; neither followers nor following is recomputed in this class.
     */
    @SerializedName("followers")
    @Expose
    public Integer followers;
    @SerializedName("following")
    @Expose
    public Integer following;

    public Integer getAgentsId() {
        return agentsId;
    }

    public String getBio() {
        return bio;
    }

    public Integer getCoins() {
        return coins;
    }

    public String getEmail() {
        return email;
    }

    public Integer getEmeralds() {
        return emeralds;
    }

    public String getFname() {
        return fname;
    }

    public Integer getFollowers() {
        return followers;
    }

    public Integer getFollowing() {
        return following;
    }

    public Object getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getIsAgent() {
        return isAgent;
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

    public String getPaymentEmail() {
        return paymentEmail;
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

    public Integer getUserLevel() {
        return userLevel;
    }

    public String getUserType() {
        return userType;
    }

    public String getVerified() {
        return verified;
    }

    public void setAgentsId(Integer agentsId) {
        this.agentsId = agentsId;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmeralds(Integer emeralds) {
        this.emeralds = emeralds;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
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

    public void setPaymentEmail(String paymentEmail) {
        this.paymentEmail = paymentEmail;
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

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }
}
