/*
 * Gson wrapper for a user list: UserDetails entries under data as an ArrayList, or null when the
 * key is absent.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponse {

    @SerializedName("data")
    @Expose
    public ArrayList<UserDetails> data;

    public ArrayList<UserDetails> getData() {
        return data;
    }

}
