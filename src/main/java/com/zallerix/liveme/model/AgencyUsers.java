/*
 * Gson model of one agency member as listed in AgencyUsersDetailsResponse: id, first and last
 * name, and profile image.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A streamer that belongs to an agency.
 */
public class AgencyUsers {

    /**
     * An Integer rather than an int, so an absent id stays null instead of becoming 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;

    public Integer getId() {
        return id;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getProfileImage() {
        return profileImage;
    }

}
