/*
 * Gson reads an int online flag and a list of LiveSource entries. A missing key leaves the flag at
 * 0 and the list null.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 返回的渠道的内容
public class ChannelPlayInfo {

    @SerializedName("onlineFlag")
    private int onlineFlag;

    // 播放信息
    @SerializedName("playList")
    private List<LiveSource> playList;

    public int getOnlineFlag() {
        return onlineFlag;
    }

    public List<LiveSource> getPlayList() {
        return playList;
    }
}
