/*
 * Gson fills channelList from the "channelList" key; the field stays null when that key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class ChannelListResponse extends BaseResponse {

	@SerializedName("channelList")
	private List<ChannelInfo> channelList;

	public List<ChannelInfo> getChannelList() {
		return channelList;
	}

}
