package com.quavarix.live.mobile.listener;

/**
 * Taps, gestures and screen changes of the player view, passed on to its host.
 */
public interface ChannelListener {
    void onViewClick(int viewId);

    boolean onDoubleTap();

    boolean onSingleTap();

    /**
     * isRight gives the direction and seconds the amount.
     */
    void onSeek(boolean isRight, float seconds);

    void onScreenChanged(boolean isPortrait);

    void onPlayCompleted();
}
