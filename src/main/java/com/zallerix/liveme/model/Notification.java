/*
 * Serializable notification entry that Gson fills with a message, a time and an id.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {


    public final static long serialVersionUID = -2450382019734696031L;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * A primitive long, so it reads 0 when "time" is missing.
     */
    @SerializedName("time")
    @Expose
    public long time;
    @SerializedName("id")
    @Expose
    public Integer id;

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Takes an Integer that Java unboxes and widens to long, so a null argument throws
     * NullPointerException and values outside the int range cannot be passed in.
     */
    public void setTime(Integer time) {
        this.time = time;
    }
}
