package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of login, fb-login and guest-login. status is 1 for an active account; any other value
 * means the account is suspended.
 */
public class LoginResponse {

    @SerializedName("status")
    @Expose
    public int status;
    @SerializedName("token")
    @Expose
    public String token;
    @SerializedName("user_id")
    @Expose
    public int user_id;
    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("message")
    @Expose
    public String message;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }

}
