/*
 * Holds one transaction record with a user id, usd and emeralds amounts, a date string and a
 * status, mapped from JSON by Gson.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any field change
 * makes earlier serialized copies fail to load.
 */
public class TransactionHistory implements Serializable{
    /**
     * The field keeps the snake_case key as its name, so its accessors are getUsers_id and
     * setUsers_id.
     */
    @SerializedName("users_id")
    @Expose
    public Integer users_id;
    @SerializedName("usd")
    @Expose
    public Integer usd;
    @SerializedName("emeralds")
    @Expose
    public Integer emeralds;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("status")
    @Expose
    public Integer status;

    public String getDate() {
        return date;
    }

    public Integer getEmeralds() {
        return emeralds;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUsd() {
        return usd;
    }

    public Integer getUsers_id() {
        return users_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEmeralds(Integer emeralds) {
        this.emeralds = emeralds;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUsd(Integer usd) {
        this.usd = usd;
    }

    public void setUsers_id(Integer users_id) {
        this.users_id = users_id;
    }
}
