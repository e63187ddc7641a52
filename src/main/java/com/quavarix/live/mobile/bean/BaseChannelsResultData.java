package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Categories and channels as the bundled base_channel_data*.json holds them (the same keys as the
 * server's ChannelsResult), or as read back from the channel cache.
 */
public class BaseChannelsResultData extends BaseResponse {

    /**
     * Gson fills both lists from these keys. A key missing from the JSON leaves its list null.
     */
    @SerializedName("tvclassList")
    private List<Category> categoryList;

    @SerializedName("channelList")
    private List<Channel> channelList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * The same list as getCategoryList.
     */
    public List<Category> getCategories() {
        return categoryList;
    }

    /**
     * This writes the same field as setCategoryList, just as setChannels and setChannelList share
     * theirs.
     */
    public void setCategories(List<Category> categories) {
        this.categoryList = categories;
    }

    /**
     * The same list as getChannelList.
     */
    public List<Channel> getChannels() {
        return channelList;
    }

    public void setChannels(List<Channel> channels) {
        this.channelList = channels;
    }
}
