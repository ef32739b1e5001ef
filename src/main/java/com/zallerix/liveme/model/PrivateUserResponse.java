/*
 * Gson wrapper whose data key holds a list of PrivateUserDetails, declared as an ArrayList so
 * getData returns that type.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrivateUserResponse {

    @SerializedName("data")
    @Expose
    public ArrayList<PrivateUserDetails> data;

    public ArrayList<PrivateUserDetails> getData() {
        return data;
    }

}
