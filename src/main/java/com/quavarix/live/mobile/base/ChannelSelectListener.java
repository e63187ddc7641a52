package com.quavarix.live.mobile.base;

/**
 * Marks the fragments that take part in channel selection.
 */
public interface ChannelSelectListener {
}
