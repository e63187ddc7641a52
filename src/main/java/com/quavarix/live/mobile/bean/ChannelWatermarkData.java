/*
 * Pairs a ChannelPlayInfo with a list of AdvertItem watermark entries, which Gson reads from the
 * "channel" and "watermarkList" keys. Each stays null when its key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ChannelWatermarkData extends BaseResponse {

    // 复用渠道播放信息对象
    @SerializedName("channel")
    private ChannelPlayInfo channel;

    @SerializedName("watermarkList")
    private List<AdvertItem> watermarkList;

    public ChannelPlayInfo getChannel() {
        return channel;
    }

    public List<AdvertItem> getWatermarkList() {
        return watermarkList;
    }
}
