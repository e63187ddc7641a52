package com.quavarix.live.mobile.listener;

import android.content.Intent;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.contract.PlayContract;

/**
 * The live screen that holds the player: the view of PlayPresenter, plus what the player and the
 * home screen ask of it.
 */
public interface PlaybackHost extends PlayContract.PlayView {
    boolean isCanPlay();

    void playChannel(Channel channel, int categoryIndex);

    void onVolumeChanged(boolean isIncrement, float percent);

    void setControlsVisible(boolean isVisible);

    boolean isPipSupported();

    boolean isLandscapeLocked();

    void onBackPressed();

    void resumePlayback();

    void releasePlayer();

    void onLoadingStart();

    void onRefreshRequested();

    void handleChannelIntent(Intent intent);

    void onNetworkStateSync();

    void onNetworkChanged();
}
