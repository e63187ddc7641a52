package com.quavarix.live.mobile.listener;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.contract.PlayContract;

/**
 * The live screen that holds the player: the view of PlayPresenter, plus what the player and the
 * home screen ask of it.
 */
public interface PlaybackHost extends PlayContract.PlayView {
    /**
     * Because it is also a PlayView, the live screen can be handed to PlayPresenter as its view.
     */
    boolean isCanPlay();

    void playChannel(Channel channel, int categoryIndex);

    void onVolumeChanged(boolean isIncrement, float percent);

    boolean isPipSupported();

    boolean isLandscapeLocked();

    void onBackPressed();

    void resumePlayback();

    void releasePlayer();

    void onNetworkChanged();

    /**
     * Shows and plays a channel that changed outside the pages.
     */
    void onChannelUpdated(Channel channel, int categoryIndex, int channelIndex);
}
