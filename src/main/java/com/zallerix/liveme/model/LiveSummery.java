/*
 * Serializable pair of totals, read from "total_emeralds" and "total_hours", carried inside
 * LiveData.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveSummery implements Serializable {


    public final static long serialVersionUID = 4381538108239589831L;
    @SerializedName("total_emeralds")
    @Expose
    public Integer totalEmeralds;
    /**
     * An Integer count of hours, so any fractional part cannot be stored here, and the field is
     * null when the key is missing.
     */
    @SerializedName("total_hours")
    @Expose
    public Integer totalHours;

    public Integer getTotalEmeralds() {
        return totalEmeralds;
    }

    public Integer getTotalHours() {
        return totalHours;
    }

    public void setTotalEmeralds(Integer totalEmeralds) {
        this.totalEmeralds = totalEmeralds;
    }

    public void setTotalHours(Integer totalHours) {
        this.totalHours = totalHours;
    }
}
