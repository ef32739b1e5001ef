/*
 * Record for a user who sent gifts in a live session, held in GoLiveDataResponse.gifters. It has
 * no Gson annotations, so Gson's default naming matches JSON keys to the snake_case field names
 * exactly. The public no-arg constructor lets Gson or other code create empty instances and fill
 * fields afterward.
 */
package com.zallerix.liveme.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveGifter implements Serializable {
    public int id;
    public int users_id;
    /**
     * A long, so totals above Integer.MAX_VALUE (2147483647) still fit.
     */
    public long total_amount;
    public String name;
    public String email;
    public String profile_image;
    public String uid;
    /**
     * Not set by the seven-argument constructor, so it stays 0 until setLive_user_id is called.
     */
    public int live_user_id;
    /**
     * Nests a list of this same type; it stays null unless setLiveGifters is called.
     */
    public ArrayList<LiveGifter> liveGifters;

    public LiveGifter() {
    }

    public LiveGifter(int id, int users_id, long total_amount, String name, String email, String profile_image, String uid) {
        this.id = id;
        this.users_id = users_id;
        this.total_amount = total_amount;
        this.name = name;
        this.email = email;
        this.profile_image = profile_image;
        this.uid = uid;
    }

    /**
     * getAmount and setAmount read and write total_amount, so the accessor name differs from the
     * field name Gson matches.
     */
    public long getAmount() {
        return total_amount;
    }

    public String getEmail() {
        return email;
    }

    public int getId() {
        return id;
    }

    public ArrayList<LiveGifter> getLiveGifters() {
        return liveGifters;
    }

    public int getLive_user_id() {
        return live_user_id;
    }

    public String getName() {
        return name;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public String getUid() {
        return uid;
    }

    public int getUsers_id() {
        return users_id;
    }

    public void setAmount(long amount) {
        this.total_amount = amount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveGifters(ArrayList<LiveGifter> liveGifters) {
        this.liveGifters = liveGifters;
    }

    public void setLive_user_id(int live_user_id) {
        this.live_user_id = live_user_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsers_id(int users_id) {
        this.users_id = users_id;
    }

}
