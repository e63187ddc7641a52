/*
 * Wraps one Channel in a package-visible field that is set once by the constructor.
 */
package com.solvomex.assistant.holder;

import com.quavarix.live.mobile.bean.Channel;

public class ChannelHolder {
    Channel channel;
    public ChannelHolder(Channel channel) {
        this.channel = channel;
    }
}
