/*
 * Wraps a single Channel in a BaseResponse subclass, reached through a plain getter and setter.
 */
package com.solvomex.assistant.selection;

import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Channel;

public class SelectedChannel extends BaseResponse {
    Channel channel;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }
}
