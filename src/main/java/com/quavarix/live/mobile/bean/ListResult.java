/*
 * Response envelope whose "data" key holds a list of ChannelInfo entries, returned by getItems.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResult extends BaseResponse {

    @SerializedName("data")
    private List<ChannelInfo> items;

    public List<ChannelInfo> getItems() {
        return items;
    }
}
