/*
 * Carries the server reply to a reward request: a success flag, a message and the reward type,
 * each mapped from its JSON key by Gson.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardResponse implements Serializable{

    public final static long serialVersionUID = 3727611527586710377L;
    /**
     * The JSON key contains a hyphen, which cannot appear in a Java name, so this mapping is what
     * links it to rewardType.
     */
    @SerializedName("reward-type")
    @Expose
    public String rewardType;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * A boxed Boolean stays null when the key is absent, so it must be checked before unboxing it
     * in a condition.
     */
    @SerializedName("success")
    @Expose
    public Boolean success;

    public String getMessage() {
        return message;
    }

    public String getRewardType() {
        return rewardType;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
