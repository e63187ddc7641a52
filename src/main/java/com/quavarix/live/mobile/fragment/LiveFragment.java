/*
 * Hosts the home screen's live player together with a tab-and-pager strip of channel categories.
 * Category and channel data come from the presenter through callbacks such as onCategoriesLoaded
 * and onChannelLoaded, which sync the player menu and pager and then route into the private
 * playChannel. Playback must pass three gates: canPlay (from the arguments or enablePlayback), the
 * PlayGate confirmation on mobile networks, and startPlayback's check that the surface, player and
 * source URL are all ready. Player callbacks drive loading indicators and source switching,
 * lifecycle and hidden changes pause and resume, and orientation changes move the player view
 * between the fragment's window container and the activity's full-screen container.
 */
package com.quavarix.live.mobile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.listener.PlaybackHost;
import com.quavarix.live.mobile.listener.ChannelCallback;
import com.quavarix.live.mobile.listener.MediaPlayerListener;
import com.quavarix.live.mobile.listener.ChannelListener;
import com.quavarix.live.mobile.activity.HomeActivity;
import com.quavarix.live.mobile.adapter.LiveViewPagerAdapter;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.PlayerState;
import com.quavarix.live.mobile.presenter.PlayPresenter;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.util.PlayGate;
import com.quavarix.live.mobile.widget.BeeTabLayout;
import com.quavarix.live.mobile.widget.LiveChannelLoadingView;
import com.quavarix.live.mobile.widget.LiveMenuWidget;
import com.quavarix.live.mobile.widget.LiveWindowPlayerView;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.ViewHelper;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the presenter's view and as the listener for the player view's media, menu and screen
 * events, so most public methods are callbacks rather than calls made by other screens.
 */
public class LiveFragment extends BaseFragment<PlayPresenter> implements PlaybackHost, ChannelCallback, MediaPlayerListener, ChannelListener, LiveMenuWidget.ChannelSelectListener, ViewHelper.ViewHelperCallback {

    public static final String TAG = LiveFragment.class.getSimpleName();

    /**
     * Stream URL stored by onPlaySourceChanged; startPlayback returns early while it is empty.
     */
    private String playingSource;
    /**
     * May be null, in which case a tap on the search image does nothing.
     */
    private SearchCallback searchCallback;
    /**
     * Null until onCategoriesLoaded builds it, which is why every callback that touches the pager
     * checks it first.
     */
    private LiveViewPagerAdapter pagerAdapter;

    private LiveWindowPlayerView playerView;
    /**
     * Set true by onSurfaceChanged and false by onSurfaceDestroyed; startPlayback will not load a
     * stream while it is false.
     */
    private boolean surfaceReady = false;
    /**
     * Set when the surface is destroyed and cleared by the next onSurfaceChanged or by
     * resetPlayerState; it makes that surface change reattach the player instead of starting a
     * fresh load.
     */
    private boolean surfaceWasDestroyed = false;
    /**
     * Raised by onPlayerError (unless paused) and cleared by onPrepared, so a completion that
     * arrives in between does not replay the channel.
     */
    private boolean playbackError = false;
    /**
     * Mirrors onPause/onResume; while true, startPlayback refuses to start and onPlayerError and
     * onPlayerInfo return at once.
     */
    private boolean paused = false;
    private ImageView searchImage;
    private CollectReceiver collectReceiver;
    private ViewPager viewPager;
    private BeeTabLayout tabLayout;
    /**
     * One-shot flag: the first onPrepared while visible with the sensor enabled starts the
     * orientation listener and clears it, so later prepares do not start it again.
     */
    private boolean autoRotateArmed = true;

    /**
     * Holds the player view in portrait; it lives in the fragment's own layout.
     */
    private ViewGroup windowContainer;
    /**
     * Holds the player view in landscape; it is looked up in the activity, not in rootView.
     */
    private ViewGroup mediaContainer;
    private LiveChannelLoadingView loadingView;


    /***   是否允许播放视频   **/
    private boolean canPlay = false;

    /*** 首页播放器区域的封面，不能播放时显示 **/
    private ImageView coverImage;

    /*** 自动旋转开关 ***/
    private boolean sensorDisabled = false;


    private ViewHelper helper = new ViewHelper(this);
    /**
     * Static and assigned only in newInstance, so newInstance must run before initView, receiver
     * registration or a back press, all of which dereference it.
     */
    private static HomeActivity activity;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_live, container, false);
    }

    @Override
    protected void initView() {
        super.initView();

        viewPager = (ViewPager) rootView.findViewById(R.id.homepager_viewpager);
        // A limit of 100 keeps that many pages on each side alive, so category pages are not torn
        // down while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(100);
        tabLayout = (BeeTabLayout) rootView.findViewById(R.id.home_tablayout);
        tabLayout.setTabMode(0);
        tabLayout.setTabGravity(0);

        playerView = (LiveWindowPlayerView) rootView.findViewById(R.id.live_player);
        playerView.setMediaListener(this);
        playerView.setVodMediaListener(this);
        playerView.initPlayer();
        playerView.applyScaleMode();
        playerView.setVideoStatus(PlayerState.LOADING);
        playerView.setCallback(this);
        playerView.setMenuListener(this);

        // Needs playerView from the lookup above: it stops and resets an initialized player or
        // initializes a new one, then leaves the status at LOADING.
        resetPlayerState();

        // disableOrientationSensor can run before the view exists; in that case only the flag
        // changes and it is applied here.
        if(sensorDisabled){
            playerView.lockPortrait();
        }else{
            playerView.unlockOrientation();
        }

        windowContainer = (ViewGroup) rootView.findViewById(R.id.media_window_container);
        mediaContainer = (ViewGroup) activity.findViewById(R.id.media_container);

        loadingView = (LiveChannelLoadingView) rootView.findViewById(R.id.loading_live);

        searchImage = (ImageView) rootView.findViewById(R.id.search_img);
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchCallback != null) {
                    searchCallback.onSearchClick();
                }
            }
        });

        coverImage = (ImageView) rootView.findViewById(R.id.live_cover);
        // With canPlay true this only hides the cover, because passing true skips the category
        // reload that onActivityCreated already requests; with canPlay false the cover stays
        // visible.
        setCoverVisible(true);
    }

    @Override
    protected PlayPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected factory that createPresenter delegates to, so a subclass can supply a different
     * presenter.
     */
    protected PlayPresenter newPresenter() {
        return new PlayPresenter();
    }

    /**
     * The flag travels through the arguments bundle and is read back in onAttach; the context is
     * cast to HomeActivity, so any other context type throws ClassCastException here.
     */
    public static LiveFragment newInstance(Context context, boolean canPlay) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putBoolean("can_play", canPlay);
        fragment.setArguments(args);
        activity = (HomeActivity) context;
        return fragment;
    }

    /**
     * When canPlay is true the cover is hidden and, if isPve is false, categories are reloaded;
     * otherwise the cover is shown. Example: enablePlayback sets canPlay and passes false, so the
     * cover disappears and presenter.loadCategories runs.
     */
    public void setCoverVisible(boolean isPve) {
        if (canPlay) {
            if (null != coverImage) {
                coverImage.setVisibility(View.GONE);
            }
            if (!isPve) {
                requestChannelRefresh();
            }
        } else {
            if (null != coverImage) {
                coverImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public void enablePlayback() {
        LogUtil.log("放开播放限制，canplay置为true，调用notifyRefreshFragment刷新视频播放界面");
        canPlay = true;
        setCoverVisible(false);
    }

    @Override
    public boolean isCanPlay() {
        return canPlay;
    }

    private void requestChannelRefresh() {
        presenter.loadCategories();
    }

    /**
     * Does nothing while canPlay is false; a null channel skips only the saved last-watched id,
     * and the remaining steps still run with it.
     */
    private void playChannel(Channel channel) {

        if (!canPlay) return;

        if (channel != null) {
            AppPrefs.setLastWatchChannelId(channel.getId());
        }
        // The old stream is stopped before either branch, so even when the mobile tip is shown
        // nothing keeps playing.
        resetPlayerState();

        // 2：移动网络
        if (CommonUtils.getNetworkType(App.getContext()) == 2) {
            // On mobile networks, while PlayGate.needsMobileConfirm() is true only the channel is
            // recorded and the confirmation tip is shown. When it is false, the channel plays
            // directly.
            if (PlayGate.needsMobileConfirm()) {
                presenter.updateChannel(channel);
                playerView.pause();
                playerView.show4gError();
            } else {
                presenter.playChannel(channel);
                playerView.hideErrorViews();
                playerView.setProgressVisible(true, false);
            }
        } else {

            presenter.playChannel(channel);
            playerView.hideErrorViews();
            playerView.setProgressVisible(true, false);

        }
    }

    /**
     * Called from onSurfaceCreated, onSurfaceChanged and onPlaySourceChanged; the stream only
     * loads once surface, player and URL are all ready. Example: a source arriving before any
     * surface returns at the first check, and the first onSurfaceChanged then calls back here and
     * loads it.
     */
    private void startPlayback() {
        // PREPARE is set just before setVideoPath, so this check stops a second load of the same
        // stream; resetPlayerState and onPlayerError put the status back to LOADING.
        if (!surfaceReady || playerView.getVideoStatus() == PlayerState.PREPARE || paused) {
            Log.i(TAG, "start player not ready   " + surfaceReady + "     " + playerView.getVideoStatus());
            return;
        }
        if (!playerView.isPlayerInitialized() || CommonUtils.isEmpty(playingSource)) {
            Log.i(TAG, "start player not load");
            return;
        }
        // On a mobile network (type 2), PlayGate.needsMobileConfirm() returning true means the
        // user must confirm first. So the player is paused and the tip is shown instead of loading
        // the stream.
        if (CommonUtils.getNetworkType(App.getContext()) == 2 && PlayGate.needsMobileConfirm()) {
            Log.i(TAG, "4g play error tip");
            playerView.pause();
            playerView.show4gError();
            return;
        }
        // An exception from setVideoPath is only logged; the status stays PREPARE, so later calls
        // return at the first check until the player is reset.
        try {
            Log.i(TAG, "playingSource : " + playingSource);
            playerView.setVideoStatus(PlayerState.PREPARE);
            playerView.setVideoPath(playingSource);
            playerView.hideErrorViews();
            playerView.setProgressVisible(true, true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * Clearing surfaceWasDestroyed here means the next surface change after a reset is treated as
     * a fresh surface rather than a reattach.
     */
    private void resetPlayerState() {
        surfaceWasDestroyed = false;
        if (playerView.isPlayerInitialized()) {
            playerView.stopPlayback();
            playerView.resetPlayer();
        } else {
            playerView.initMediaPlayer();
        }
        playerView.setVideoStatus(PlayerState.LOADING);
    }

    /**
     * Whether or not the mobile tip was showing, the presenter is then asked to play the current
     * channel again.
     */
    private void retryPlayback() {
        if (playerView.is4gError()) {
            Log.i(TAG, "isMobileNetWork(");
            // Dismissing the mobile-network tip through retry calls PlayGate.markMobileConfirmed().
            // After that, the mobile-network branches in playChannel and startPlayback play
            // directly instead of showing the tip again.
            PlayGate.markMobileConfirmed();
            playerView.hideErrorViews();
        }
        presenter.playCurrent();
    }

    /**
     * Only the error button is handled; other view ids are ignored.
     */
    @Override
    public void onViewClick(int viewId) {
        if (viewId == R.id.live_error_btn) {
            Log.i(TAG, "error click");
            retryPlayback();
        }
    }

    /**
     * A stream that becomes ready while the fragment is paused or hidden is paused immediately so
     * it does not play in the background; the presenter's timer is cancelled in both branches.
     */
    @Override
    public void onPrepared(IMediaPlayer player) {
        playbackError = false;
        if (paused || isHidden()) {
            playerView.pause();
        } else {
            playerView.resume();
            playerView.refreshControlChannel();
            if (autoRotateArmed) {
                Log.i("aaaaa", "!mLivePlayerView.isBanOrientation() : " + sensorDisabled);
                if (!sensorDisabled) {
                    playerView.startOrientationListener();
                    autoRotateArmed = false;
                }
            }
        }
        presenter.cancelTimer();
    }


    @Override
    public boolean onPlayerError(IMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "ijk play onError");
        if (paused) {
            return false;
        }
        playbackError = true;
        playerView.setVideoStatus(PlayerState.LOADING);

        // For error code -38, false is returned without switching source. All other codes go to
        // presenter.switchSource(true, true) and are reported as handled.
        if (what == -38) {
            return false;
        }

        presenter.switchSource(true, true);

        return true;
    }

    /**
     * Always returns false, so the player's own info handling still runs. Rendering start hides
     * every loading and error view, buffering start shows progress and restarts the presenter's
     * timer, and buffering end cancels the timer and marks the state PLAY.
     */
    @Override
    public boolean onPlayerInfo(IMediaPlayer mp, int what, int extra) {
        if (paused) {
            return false;
        }
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                Log.d(TAG,"~!@mediaStatus:info rendering");
                playerView.setProgressVisible(false,false);
                playerView.hidePreLoading();
                playerView.hideErrorViews();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.d(TAG,"~!@mediaStatus:live_loading start");
                playerView.setProgressVisible(true,true);
                presenter.resetTimer();
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.d(TAG,"~!@mediaStatus:live_loading end");
                playerView.setProgressVisible(false,false);
                playerView.setVideoStatus(PlayerState.PLAY);
                playerView.hideErrorViews();
                presenter.cancelTimer();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.e(TAG, "ijk play onCompletion " + playbackError);
        // A completion that follows an error (until the next stream is prepared) is not treated as
        // a normal stream end. Only a clean completion replays the current channel.
        if (!playbackError) {
            // Replay goes through playChannel, which resets the player and applies the
            // mobile-network gate again.
            playChannel(playerView.getChannelInfo());
        }
    }

    /**
     * These three callbacks only log.
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.e(TAG, "ijk play onBufferingUpdate : " + percent);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        Log.e(TAG, "ijk play onSeekComplete : ");
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        Log.e(TAG, "onVideoSizeChanged,width : " + width + ",height : " + height);
    }

    /**
     * Loads the categories and registers the broadcast receiver; onDestroy unregisters it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);
        requestChannelRefresh();
        registerCollectReceiver();
    }

    /**
     * With no arguments canPlay keeps its field default of false; a missing key also yields false.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle bundle = getArguments();
        if (null != bundle) {
            canPlay = bundle.getBoolean("can_play", false);
        }

        LogUtil.log("LiveFragment onAttach获取bundle传值，canplay为" + canPlay);
    }

    /**
     * Does nothing beyond super until the views exist and playback is allowed. Portrait empties
     * the activity container and returns the player to the window container; landscape moves it
     * into the activity container. The player is detached from its current parent first, because
     * addView on a view that still has a parent throws IllegalStateException.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (null == playerView || null == windowContainer || null == mediaContainer) {
            super.onConfigurationChanged(newConfig);
            return;
        }

        if (!canPlay) {
            super.onConfigurationChanged(newConfig);
            return;
        }

        int flags;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i(TAG, "onConfigurationChanged : ORIENTATION_PORTRAIT");
            mediaContainer.setVisibility(View.GONE);
            // Clears the container even if the player was already moved out, so no stale child
            // remains.
            mediaContainer.removeAllViews();
            ViewGroup playerParent = (ViewGroup) playerView.getParent();
            if (playerParent != null) {
                playerParent.removeView(playerView);
            }
            playerView.exitFullScreen();
            windowContainer.addView(playerView);

            // Portrait keeps the layout stable but leaves the bars visible; the landscape set adds
            // immersive, full-screen and hide-navigation flags to hide them.
            flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            mediaContainer.setSystemUiVisibility(flags);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "onConfigurationChanged : ORIENTATION_LANDSCAPE");
            mediaContainer.setVisibility(View.VISIBLE);
            ViewGroup playerParent = (ViewGroup) playerView.getParent();
            if (null != playerParent) {
                playerParent.removeView(playerView);
            }
            mediaContainer.addView(playerView);

            flags = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
            mediaContainer.setSystemUiVisibility(flags);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * The receiver is created only in onActivityCreated, so it may still be null here.
     */
    private void unregisterCollectReceiver() {
        if (null != collectReceiver) {
            activity.unregisterReceiver(collectReceiver);
        }
    }

    /**
     * The player is released and then destroyed before the receiver is unregistered.
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
            playerView.destroy();
        }
        unregisterCollectReceiver();
    }

    /**
     * Hidden means shown or hidden by a fragment transaction; hiding also stops the orientation
     * listener so a player that is not visible does not rotate the screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (null == playerView || !canPlay) {
            return;
        }

        if (hidden) {
            playerView.setFragmentHidden(true);
            playerView.pause();
            playerView.stopOrientationListener();
        } else {
            playerView.setFragmentHidden(false);
            playerView.resume();
            playerView.startOrientationListener();
        }

    }

    /**
     * paused is set before the canPlay check so player callbacks honour it in every case; a hidden
     * fragment is skipped because onHiddenChanged already paused it.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        paused = true;

        if (!canPlay) {
            return;
        }

        if (null == playerView) {
            return;
        }
        if (!isHidden()) {
            playerView.setFragmentHidden(true);
            playerView.pause();
        }
    }

    /**
     * A hidden fragment stays paused here and resumes only when onHiddenChanged(false) arrives.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        paused = false;

        if (!canPlay) {
            return;
        }

        if (null == playerView) {
            return;
        }
        if (!isHidden()) {
            playerView.setFragmentHidden(false);
            playerView.resume();
        }
    }

    /**
     * If the player view does not consume the back press (returns false) or does not exist, the
     * activity exits the app.
     */
    public void handleBackPress() {
        if (null == playerView || !playerView.handleBack()) {
            activity.exitApp();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dereferences info, so a null channel throws whenever playerView exists; unlike
     * onChannelSelected the menu is selected with the channel id rather than a list position.
     */
    @Override
    public void playChannel(Channel info, int categoryIndex) {
        if (playerView != null) {
            playerView.setChannelInfo(info);
            playerView.selectMenuChannel(categoryIndex, info.getId());
        }

        if (pagerAdapter != null) {
            pagerAdapter.updateChannel(info, categoryIndex);
            pagerAdapter.setSelectedPosition(categoryIndex);
        }
        playChannel(info);
    }

    /**
     * Ignored while playback is not allowed.
     */
    @Override
    public void setWatermark(String watermarkImg) {
        if (!canPlay) return;
        playerView.setWaterMarkImg(watermarkImg);
    }

    @Override
    public void onVolumeChanged(boolean isIncrement, float percent) {
        //声音控制
    }


    /**
     * Portrait shows the controls and schedules their hiding; landscape hides them at once. The
     * channel shown in the controls is refreshed either way.
     */
    @Override
    public void onScreenChanged(boolean isPortrait) {
        if (isPortrait) {
            playerView.showControls();
            playerView.scheduleHideControls();
        } else {
            playerView.hideControls();
        }
        playerView.refreshControlChannel();
    }

    /**
     * Returns -1 until onCategoriesLoaded has built the pager.
     */
    @Override
    public int getCurrentPageIndex() {
        return pagerAdapter == null ? -1 : pagerAdapter.getSelectedPosition();
    }

    @Override
    public boolean isPipSupported() {
        return false;
    }

    @Override
    public boolean isLandscapeLocked() {
        return false;
    }

    /**
     * Network type -1 shows the unconnected error; any other type clears the error views.
     */
    @Override
    public void onBackPressed() {
        if (null == playerView) {
            return;
        }

        // -1：无网络
        if (CommonUtils.getNetworkType(App.getContext()) == -1) {
            playerView.showUnconnectedError();
        } else {
            playerView.hideErrorViews();
        }
    }

    @Override
    public void resumePlayback() {
        playerView.hideErrorViews();
    }

    /**
     * Skipped when playback is not allowed.
     */
    @Override
    public void releasePlayer() {

        if (!canPlay) {
            return;
        }

        playerView.release();
    }

    /**
     * The flag persists, so initView applies it if the view is created later.
     */
    public void disableOrientationSensor() {
        LogUtil.log("禁用方向传感器，不自动旋转屏幕！");
        sensorDisabled = true;
        if (null != playerView) {
            playerView.lockPortrait();
        }
    }

    public void enableOrientationSensor() {
        LogUtil.log("启用方向传感器，会自动旋转屏幕！");
        sensorDisabled = false;
        if (null != playerView) {
            playerView.unlockOrientation();
        }
    }

    /**
     * The reset comes first so the old stream stops and the status returns to LOADING; otherwise
     * startPlayback could stop at its PREPARE check and never load the new URL.
     */
    @Override
    public void onPlaySourceChanged(String source) {
        resetPlayerState();
        playingSource = source;
        startPlayback();
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    /**
     * Swipe up and swipe down differ only in the first argument to switchSource; the error path in
     * onPlayerError passes true for both.
     */
    @Override
    public void onSwipeUp() {
        presenter.switchSource(true, false);
    }

    /**
     * Scrolls the pager back to the category tab of the channel that is playing.
     */
    @Override
    public void backToPlayingChannel() {
        if (pagerAdapter != null) {
            viewPager.setCurrentItem(pagerAdapter.getSelectedPosition());
        }
    }

    /**
     * Needs a non-empty channelId extra; the presenter is then asked to load that channel's
     * source.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String channelId = intent.getStringExtra("channelId");
        if (CommonUtils.isEmpty(channelId)) {
            return;
        }
        presenter.loadSourceFor(channelId);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        startPlayback();
    }

    /**
     * The flag makes the next onSurfaceChanged reattach the player instead of starting playback
     * again.
     */
    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(TAG, "surfaceDestroyed ： ");
        surfaceReady = false;
        surfaceWasDestroyed = true;
    }

    /**
     * A surface change marks the surface as usable. If the surface had been destroyed before, the
     * player view is told to reattach exactly once, and the flag is then cleared. A first surface
     * starts the playback that waited for it.
     */
    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        boolean wasReady = surfaceReady;
        surfaceReady = true;
        Log.i(TAG, "surfaceChanged ： " + width + "   , " + height + "   " + surfaceWasDestroyed);
        if (surfaceWasDestroyed) {
            surfaceWasDestroyed = false;
            playerView.onSurfaceRecreated();
        } else if (!wasReady) {
            startPlayback();
        }
    }

    /**
     * Passes the size on to the player view and keeps the progress indicator showing.
     */
    @Override
    public void onVideoSizeSet(int videoWidth, int videoHeight) {
        playerView.setVideoSize(videoWidth, videoHeight);
        playerView.setProgressVisible(true, true);
    }

    @Override
    public void onFavoriteChanged() {
        presenter.refreshCollect();
    }

    /**
     * Network type 2 either resumes or reloads when no confirmation is needed, or shows the tip
     * and pauses when it is. Type 1 clears errors and replays the current channel or reloads
     * categories if the presenter reports nothing playable. Any other type does nothing.
     */
    @Override
    public void onNetworkChanged() {
        Log.i(TAG, "changeNetwork " + CommonUtils.getNetworkType(App.getContext()));
        // -1：无网络，2：移动网络
        switch (CommonUtils.getNetworkType(App.getContext())) {
            case -1:
                if (playerView == null) {
                    return;
                }
                playerView.showUnconnectedError();
                playerView.pause();
                break;
            case 2:
                if (!PlayGate.needsMobileConfirm()) {
                    if (playerView == null) {
                        return;
                    }
                    if (!presenter.isPlayable()) {
                        requestChannelRefresh();
                    } else {
                        playerView.resume();
                    }
                } else {
                    playerView.show4gError();
                    playerView.pause();
                }
                break;
            case 1:
                if (playerView == null) {
                    return;
                }

                playerView.hideErrorViews();
                playerView.setProgressVisible(true, false);

                if (presenter == null) {
                    return;
                }
                if (!presenter.isPlayable()) {
                    presenter.loadCategories();
                } else {
                    playChannel(playerView.getChannelInfo());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSwipeDown() {
        presenter.switchSource(false, false);
    }

    /**
     * Selects the menu entry by list position, moves the pager to the category and plays the
     * channel.
     */
    @Override
    public void onChannelSelected(Channel info, int categoryIndex, int position) {
        Log.i(TAG, "onChannelSelected : " + info.getId());
        if (playerView != null) {
            playerView.setChannelInfo(info);
            playerView.selectMenuChannel(categoryIndex, position);
        }

        if (pagerAdapter != null) {
            pagerAdapter.updateChannel(info, categoryIndex);
            pagerAdapter.setSelectedPosition(categoryIndex);
        }
        playChannel(info);
    }

    /**
     * Same as onChannelSelected except that the player menu selection is left unchanged.
     */
    @Override
    public void onChannelUpdated(Channel info, int categoryIndex, int position) {
        if (playerView != null) {
            playerView.setChannelInfo(info);
        }
        if (pagerAdapter != null) {
            pagerAdapter.updateChannel(info, categoryIndex);
            pagerAdapter.setSelectedPosition(categoryIndex);
        }
        playChannel(info);
    }

    /**
     * An empty list shows a toast and returns, leaving the loading view up. The adapter is set
     * before choosing the current item, menu data before selecting an entry, and tabs are built
     * after the adapter so they match its pages; playback comes last.
     */
    @Override
    public void onCategoriesLoaded(List<Category> categories, Channel channel, int categoryIndex, int channelIndex) {
        if (ListUtils.isEmpty(categories)) {
            Toast.makeText(getActivity(), "数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        loadingView.setVisibility(View.GONE);
        pagerAdapter = new LiveViewPagerAdapter(getChildFragmentManager(), categories, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(categoryIndex);

        playerView.setChannelData(categories);
        playerView.selectMenuChannel(categoryIndex, channelIndex);
        playerView.setChannelInfo(channel);

        pagerAdapter.refreshFragmentsChannel(channel);
        pagerAdapter.setSelectedPosition(categoryIndex);

        tabLayout.registerTabListener();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setupTabs();

        playChannel(channel);
    }

    @Override
    public void onChannelLoaded(Channel info, int categoryIndex, int position) {
        // A negative category index or position means the channel was not found.
        if (info == null || categoryIndex < 0 || position < 0) {
            Toast.makeText(App.getContext(), "哎呀，好像没有找到该频道～", Toast.LENGTH_SHORT).show();
            return;
        }
        if (playerView != null) {
            playerView.setChannelInfo(info);
            playerView.selectMenuChannel(categoryIndex, position);
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshFragmentsChannel(info);
            pagerAdapter.setSelectedPosition(categoryIndex);
            viewPager.setCurrentItem(categoryIndex);
        }
        playChannel(info);
    }

    /**
     * Refreshes the favorites page and the channel shown in the player controls.
     */
    @Override
    public void onChannelListUpdated(List<Channel> channels) {
        if (pagerAdapter != null) {
            pagerAdapter.updateCollectList(channels);
        }
        if (playerView != null) {
            playerView.refreshControlChannel();
        }
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Registered on the activity with four actions; CollectReceiver sorts them into favorite
     * refreshes and the one-time custom category.
     */
    private void registerCollectReceiver() {
        collectReceiver = new CollectReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavarix.live.mobile.action.DELETE_FAVORITES");
        filter.addAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        filter.addAction("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS");
        filter.addAction("com.quavarix.live.mobile.action.CUSTOMER_CHANNEL2");
        activity.registerReceiver(collectReceiver, filter);
    }

    /**
     * Non-static so it can reach the presenter, pager and player view of this fragment.
     */
    public class CollectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (CommonUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("com.quavarix.live.mobile.action.DELETE_FAVORITES")
                    || action.equals("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS")
                    || action.equals("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS")) {
                if (presenter != null) {
                    presenter.refreshCollect();
                }
                if (playerView != null) {
                    playerView.refreshControlChannel();
                }
            } else if (action.equals("com.quavarix.live.mobile.action.CUSTOMER_CHANNEL2")) {
                // Only the first broadcast while the preference is unset goes on; later ones
                // return here.
                if (AppPrefs.isCustomCate2Open()) {
                    return;
                }
                AppPrefs.setCustomCate2Open(true);
                if (pagerAdapter != null && viewPager != null && tabLayout != null) {
                    pagerAdapter.addChannelFragment();
                    // After the page is added, the tabs are rebuilt from the pager and the player
                    // menu is refreshed from the presenter's categories.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setupTabs();
                    viewPager.setCurrentItem(pagerAdapter.getSelectedPosition());
                    if (playerView != null && presenter != null) {
                        playerView.setChannelData(presenter.getCategories());
                    }
                }
            }
        }
    }

    /**
     * True only when the player view exists and holds a channel.
     */
    @Override
    public boolean hasPlayingChannel() {
        return playerView != null && playerView.getChannelInfo() != null;
    }

    @Override
    public void showSourceIndex(int index, int count) {
        playerView.showEpisodeProgress(index, count);
    }

    /**
     * Both empty-source cases show the same no-source error.
     */
    @Override
    public void showNoSource() {
        playerView.showNoSourceError();
    }

    @Override
    public void showNoMoreSource() {
        playerView.showNoSourceError();
    }

    /**
     * Clears the player's watermark image.
     */
    @Override
    public void hideAdvert() {
        playerView.clearWaterMark();
    }

    /**
     * Taps are left to the player view (it toggles its controls); a live stream has no seeking and no end.
     */
    @Override
    public boolean onDoubleTap() {
        return false;
    }

    @Override
    public boolean onSingleTap() {
        return false;
    }

    @Override
    public void onSeek(boolean isRight, float seconds) {
    }

    @Override
    public void onPlayCompleted() {
    }

    /**
     * Set by the host through setSearchCallback and invoked when the search image is tapped.
     */
    public interface SearchCallback {
        void onSearchClick();
    }

}
