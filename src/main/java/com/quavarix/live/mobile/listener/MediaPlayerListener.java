package com.quavarix.live.mobile.listener;

import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Events of the player view: the player's own events, its surface, and the user's favourite and
 * swipe actions on it.
 */
public interface MediaPlayerListener {
    void onPrepared(IMediaPlayer player);

    /**
     * what and extra are the player's own codes. As with the player's listeners, return true when
     * the event is handled.
     */
    boolean onPlayerError(IMediaPlayer player, int what, int extra);

    boolean onPlayerInfo(IMediaPlayer player, int what, int extra);

    void onCompletion(IMediaPlayer player);

    void onBufferingUpdate(IMediaPlayer player, int percent);

    void onSeekComplete(IMediaPlayer player);

    /**
     * sarNum/sarDen is the sample aspect ratio: a frame 720 pixels wide with a ratio of 4/3 shows
     * 960 wide.
     */
    void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen);

    void onSurfaceCreated(SurfaceHolder holder);

    void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(SurfaceHolder holder);

    void onVideoSizeSet(int videoWidth, int videoHeight);

    void onFavoriteChanged();

    void onSwipeUp();

    void onSwipeDown();
}
