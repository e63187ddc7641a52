package com.quavarix.live.mobile.bean;

/**
 * The channel the server names to play at start-up (ChannelsResult "defaultBootChannel"); kept by
 * GetLiveChannelResult, nothing reads its fields.
 */
public class DefaultBootChannel {
}
