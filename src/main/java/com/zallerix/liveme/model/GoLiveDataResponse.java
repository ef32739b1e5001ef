/*
 * Gson-mapped body of a go-live reply, reached through GoLiveResponse.liveData and
 * JoinLiveResponse.liveData, bundling the broadcaster's identity, audience and coin counts, gift
 * details and the gifters list. Each @SerializedName ties a field to a snake_case JSON key. The
 * fields declared as primitive int become 0 when their key is missing, while the Integer, String
 * and Object fields stay null, so callers must null-check those before unboxing or dereferencing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GoLiveDataResponse {

    @SerializedName("agents_id")
    @Expose
    public int agentId;
    @SerializedName("channel_users")
    @Expose
    public Integer channelUsers;
    @SerializedName("coins")
    @Expose
    public Integer coins;
    /**
     * Typed as Object, so Gson fills it with its generic tree form (a map, list, string, number or
     * boolean), and callers must inspect the runtime type before using it.
     */
    @SerializedName("gift")
    @Expose
    public Object gift;
    @SerializedName("gifted_user")
    @Expose
    public Object giftedUser;
    /**
     * Stays null rather than empty when "gifters" is absent, because Gson skips absent keys and
     * leaves the initializer's value.
     */
    @SerializedName("gifters")
    @Expose
    public ArrayList<LiveGifter> gifters = null;
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("profile_image")
    @Expose
    public String profileImage;
    @SerializedName("user_emeralds")
    @Expose
    public Integer userEmeralds;

    public int getAgentId() {
        return this.agentId;
    }

    public Integer getChannelUsers() {
        return this.channelUsers;
    }

    public Integer getCoins() {
        return this.coins;
    }

    public Object getGift() {
        return this.gift;
    }

    public Object getGiftedUser() {
        return this.giftedUser;
    }

    /**
     * Returns the field itself, so changes made to the returned list are seen through this object.
     */
    public ArrayList<LiveGifter> getGifters() {
        return this.gifters;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public Integer getUserEmeralds() {
        return this.userEmeralds;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public void setChannelUsers(Integer channelUsers) {
        this.channelUsers = channelUsers;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public void setGift(Object gift) {
        this.gift = gift;
    }

    public void setGiftedUser(Object giftedUser) {
        this.giftedUser = giftedUser;
    }

    public void setGifters(ArrayList<LiveGifter> gifters) {
        this.gifters = gifters;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUserEmeralds(Integer userEmeralds) {
        this.userEmeralds = userEmeralds;
    }
}
