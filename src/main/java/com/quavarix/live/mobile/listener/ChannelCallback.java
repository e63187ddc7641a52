package com.quavarix.live.mobile.listener;

import com.quavarix.live.mobile.bean.Channel;

/**
 * What a category page asks of the live screen that holds it.
 */
public interface ChannelCallback {
    /**
     * A channel was picked on the page of the given category.
     */
    void onChannelSelected(Channel channel, int categoryIndex, int channelIndex);

    /**
     * Lets a page ask whether backToPlayingChannel has a channel to go back to.
     */
    boolean hasPlayingChannel();

    /**
     * Shows the page and channel that are playing now.
     */
    void backToPlayingChannel();
}
