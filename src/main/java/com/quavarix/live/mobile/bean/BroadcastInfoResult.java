/*
 * Response envelope carrying the broadcast list under "broadcastInfos" plus a list of
 * SystemMessage entries.
 */
package com.quavarix.live.mobile.bean;

import com.quavarix.live.mobile.db.SystemMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BroadcastInfoResult extends BaseResponse {

    @SerializedName("broadcastInfos")
    private List<BroadcastInfo> broadcastInfos;

    List<SystemMessage> channels;

    public List<SystemMessage> getChannels() {
        return channels;
    }

    public void setChannels(List<SystemMessage> channels) {
        this.channels = channels;
    }

    public List<BroadcastInfo> getBroadcastInfos() {
        return broadcastInfos;
    }
}
