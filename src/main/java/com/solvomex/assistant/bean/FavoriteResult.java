package com.solvomex.assistant.bean;

import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Channel;

/**
 * Outcome of a follow or unfollow: the server's status and message, plus the channel it was about.
 */
public class FavoriteResult extends BaseResponse {
    /**
     * Null until setChannel is called.
     */
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
