/*
 * Gson wrapper for the leaderboard reply: Leaderboard entries under data, kept in the order the
 * server sends them.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LeaderboardResponse {

    @SerializedName("data")
    @Expose
    public List<Leaderboard> data;

    public List<Leaderboard> getData() {
        return data;
    }

}
