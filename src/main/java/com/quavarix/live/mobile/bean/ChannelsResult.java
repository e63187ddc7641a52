/*
 * Response envelope for the channel catalogue. Gson fills a version string, the channel and
 * category lists and a default boot channel, and the list setters let callers replace either list
 * after parsing.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelsResult extends BaseResponse {

    @SerializedName("version")
    private String version;

    @SerializedName("channelList")
    private List<Channel> channelList;

    /**
     * Bound to the JSON key "tvclassList", not to the field's own name.
     */
    @SerializedName("tvclassList")
    private java.util.List<Category> categoryList;

    @SerializedName("defaultBootChannel")
    private DefaultBootChannel defaultBootChannel;

    public String getVersion() {
        return version;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public void setCategoryList(java.util.List<Category> categoryController) {
        this.categoryList = categoryController;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public java.util.List<Category> getCategoryList() {
        return categoryList;
    }

    public DefaultBootChannel getDefaultBootChannel() {
        return defaultBootChannel;
    }
}
