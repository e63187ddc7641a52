/*
 * Gson fills channelList from the "list" key. The separate Channel list is set by callers through
 * setChannels; it is not transient, so Gson would also read a "channels" key.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelListData extends BaseResponse {

	@SerializedName("list")
	private List<ChannelInfo> channelList;

	private List<Channel> channels;

	public List<ChannelInfo> getChannelList() {
		return channelList;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public List<Channel> getChannels() {
		return channels;
	}
}
