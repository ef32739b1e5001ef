/*
 * Java-serializable stats block that Gson fills from a reply's "data" object, pairing a totals
 * summary with the list of individual streams.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveData implements Serializable {


    /**
     * The fixed number keeps earlier serialized forms loadable while it stays the same.
     */
    public final static long serialVersionUID = -9091245077037554867L;
    @SerializedName("summery")
    @Expose
    public LiveSummery summery;
    /**
     * Read from the key "streamings" and left null rather than empty when that key is missing; the
     * element type is also Serializable, so the whole graph can be serialized.
     */
    @SerializedName("streamings")
    @Expose
    public List<LiveStreamingsData> liveStreamingsData = null;

    public List<LiveStreamingsData> getLiveStreamingsData() {
        return liveStreamingsData;
    }

    public LiveSummery getSummery() {
        return summery;
    }

    public void setLiveStreamingsData(List<LiveStreamingsData> liveStreamingsData) {
        this.liveStreamingsData = liveStreamingsData;
    }

    public void setSummery(LiveSummery summery) {
        this.summery = summery;
    }
}
