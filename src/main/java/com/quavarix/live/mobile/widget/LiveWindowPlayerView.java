/*
 * Live-channel player view that layers a control overlay, a channel menu, progress and error
 * panels, a scale popup and a watermark over the player supplied by BasePlayerView. Overlay button
 * clicks arrive in onClick, and taps and swipes arrive through a GestureDetector built on
 * PlayerCallbacks(this) and fed from onTouch; actions this view does not handle itself are
 * forwarded to the ChannelListener. Orientation changes are requested on the host activity, and
 * updateLayout resizes the view for portrait or full-screen landscape. Favourite toggles are sent
 * to ChannelFavorites asynchronously and reported back through the MediaPlayerListener.
 */
package com.quavarix.live.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.dialog.CollectLoginDialog;
import com.quavarix.live.mobile.listener.ChannelListener;
import com.quavarix.live.mobile.listener.MediaPlayerListener;
import com.quavarix.live.mobile.listener.PlayerCallbacks;
import com.quavarix.live.mobile.util.PlayFlags;
import com.quavarix.live.mobile.util.ScreenUtils;
import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.util.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LiveWindowPlayerView extends BasePlayerView implements View.OnClickListener, PlayerCallbacks.PlayerListener, ScalPopWindow.ScaleSelectListener {

    /**
     * Receives favourite changes and landscape swipes; it is separate from the ChannelListener
     * that handles clicks, taps and playback events.
     */
    private MediaPlayerListener callback;
    /**
     * Portrait layout params, captured on the first updateLayout and reused after that.
     */
    private ViewGroup.LayoutParams layoutParams;

    private Channel channelInfo;
    private LiveProgressView progressView;
    private LiveControlView controlView;

    private View preLoadingLayout;

    private View networkFailLayout;
    private TextView errorTitleTv;
    private Button errorButton;

    private TextView noSourceErrorTv;

    private LiveMenuWidget menuWidget;
    /**
     * Current scale mode, restored from preferences in initViews and saved whenever the user picks
     * one from the popup.
     */
    private int scaleMode;
    private ScalPopWindow scalPopWindow;
    private GestureDetector gestureDetector;
    /**
     * While true, resume does not restart playback.
     */
    private boolean fragmentHidden;
    private SimpleDraweeView waterMarkView;

    public LiveWindowPlayerView(Context context) {
        this(context, null);
    }

    public LiveWindowPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveWindowPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean consumeTouch() {
        // Always true, so onTouch reports every touch as handled.
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        progressView = (LiveProgressView) findViewById(R.id.progress_bar);
        controlView = (LiveControlView) findViewById(R.id.live_control);
        controlView.setCustomClick(this);
        // Showing the overlay here starts its 5 s auto-hide, and the compact layout is the one
        // shown first.
        controlView.showControls(true);
        controlView.showSharkLayout();
        // Whenever the overlay hides, an open scale popup goes with it, since the popup is
        // anchored to an overlay button.
        controlView.setCallback(new LiveControlView.HideListener() {
            @Override
            public void onHide() {
                if (scalPopWindow != null && scalPopWindow.isShowing()) {
                    scalPopWindow.dismiss();
                }
            }
        });

        preLoadingLayout = findViewById(R.id.pre_loading_layout);

        networkFailLayout = findViewById(R.id.live_network_fail);
        networkFailLayout.setVisibility(View.GONE);
        errorTitleTv = (TextView) findViewById(R.id.live_error_title);
        errorButton = (Button) findViewById(R.id.live_error_btn);
        errorButton.setOnClickListener(this);

        noSourceErrorTv = (TextView) findViewById(R.id.no_source_error);

        menuWidget = (LiveMenuWidget) findViewById(R.id.menu_view);

        waterMarkView = (SimpleDraweeView) findViewById(R.id.water_mark_iv);
        // Reads the saved scale mode, defaulting to 0; it reaches the player only when
        // applyScaleMode is called.
        scaleMode = (Integer) PrefsManager.getInstance(getContext()).get(0, "prefs_key_scale_setting", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_window_player;
    }

    public Channel getChannelInfo() {
        return channelInfo;
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        // The gesture detector needs the activity, so it exists only after initPlayer; until then
        // onTouch skips gesture handling.
        initGestureDetector(activity);
    }

    private void requestSensorPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    public void setLandscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void setSensorOrientation() {
        // While locked, the requested orientation stays as the lock button set it, which is sensor
        // landscape.
        if (isLocked()) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void setPortrait() {
        // setPortrait and lockPortrait request the same fixed portrait; only lockPortrait also
        // sets the base class's orientation ban, which unlockOrientation clears.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    public void lockPortrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setBanOrientation(true);
    }

    public void unlockOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        setBanOrientation(false);
    }

    private void initGestureDetector(Activity activity) {
        gestureDetector = new GestureDetector(activity, new PlayerCallbacks(this));
    }

    public void showControls() {
        // The enlarged button layout comes with a watermark re-layout; hideControls switches back
        // to the compact layout.
        controlView.showEnlargeLayout();
        updateWaterMarkLayout(true);
    }
    public void hideControls() {
        controlView.showSharkLayout();
        updateWaterMarkLayout(false);
    }


    public boolean handleBack() {
        // In portrait back isn't consumed here; in landscape (full screen) it is always consumed,
        // and rotates to sensor portrait unless locked.
        if (ScreenUtils.isPortrait(activity)) {
            return false;
        } else if (isLocked()) {
            return true;
        } else {
            requestSensorPortrait();
            return true;
        }
    }

    /**
     * The 4G and unconnected errors share one panel and button label and differ only in the title
     * text, which is4gError compares to tell them apart.
     */
    public void show4gError() {
        hideProgress();

        hidePreLoading();

        networkFailLayout.setVisibility(View.VISIBLE);
        errorTitleTv.setText(getResources().getString(R.string.network_error_4g));
        errorButton.setText(getResources().getString(R.string.continue_play));
    }

    public void showUnconnectedError() {
        hideProgress();

        hidePreLoading();

        networkFailLayout.setVisibility(View.VISIBLE);
        errorTitleTv.setText(getResources().getString(R.string.network_error_unconn));
        errorButton.setText(getResources().getString(R.string.continue_play));
    }

    public void hideErrorViews() {
        networkFailLayout.setVisibility(View.GONE);
        noSourceErrorTv.setVisibility(View.GONE);
    }

    public void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Clears every other indicator and the menu first, leaving only the no-source message.
     */
    public void showNoSourceError() {
        hideProgress();

        hidePreLoading();

        hideErrorViews();

        hideMenu();

        noSourceErrorTv.setVisibility(View.VISIBLE);
    }

    public void applyScaleMode() {
        setScaleMode(scaleMode);
    }

    public boolean is4gError() {
        // Depends only on the title text, so it stays true after the panel is hidden until another
        // error title is set.
        return TextUtils.equals(errorTitleTv.getText(), getResources().getString(R.string.network_error_4g));
    }

    public void hideMenu() {
        menuWidget.hide2(false);
    }

    public void dismissScalPopWindow() {
        if (scalPopWindow != null && scalPopWindow.isShowing()) {
            scalPopWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here, including the error panel's button, fall through to the
        // ChannelListener's onViewClick.
        switch (v.getId()) {
            case R.id.control_back:
                requestSensorPortrait();
                break;

            case R.id.control_fullscreen:
                setLandscape();
                break;

            case R.id.control_channel_menu:
                controlView.showControls(false);
                menuWidget.show();
                break;

            case R.id.contorl_love_btn:
            case R.id.contorl_shark_love_btn:
                // The button's current selected state is inverted, so a selected button removes
                // the favourite and an unselected one adds it.
                loadChannelInfo(!v.isSelected());
                break;

            case R.id.control_lock:
                // The overlay's lock flag is the source and is copied into the base class; locking
                // forces sensor landscape, and unlocking returns to the full sensor.
                controlView.toggleLock();
                setLocked(controlView.isLocked());
                if (isLocked()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;

            case R.id.scal_layout:
                // The popup is created on first use and reused after that, with this view as its
                // scale listener.
                if (scalPopWindow == null) {
                    scalPopWindow = new ScalPopWindow(getContext());
                    scalPopWindow.setScaleSelectListener(this);
                }
                scalPopWindow.showAsDropDown(v);
                break;

            default:
                if (vodMediaListener != null) {
                    vodMediaListener.onViewClick(v.getId());
                }
                break;
        }

        if (v.getParent().equals(LiveControlView.class)) {
            controlView.showControls(true);
        }
    }

    private void loadChannelInfo(boolean isSave) {
        // Both love buttons change before the request and before the null check, so they update
        // even when no channel is set.
        controlView.setLoveSelected(isSave);

        if (channelInfo == null) {
            return;
        }

        // The local callback below shadows the field; the handlers it points to call the field
        // MediaPlayerListener.
        Observable<BaseResponse> request;
        Consumer<BaseResponse> callback;
        Consumer<Throwable> throwable;

        // Adding routes to onChannelRefreshed and removing to onChannelLoaded; both call
        // onFavoriteChanged, and errors are dropped without reverting the buttons.
        if (isSave) {
            request = ChannelFavorites.addFavoriteAsync(channelInfo);
            callback = response -> onChannelRefreshed(response);
            throwable = error -> ignoreRefreshError(error);
        } else {
            request = ChannelFavorites.removeFavoriteAsync(channelInfo);
            callback = response -> onChannelLoaded(response);
            throwable = error -> ignoreError(error);
        }

        request.subscribe(callback, throwable);

        // The login dialog shows only when MessageDetail has no local row, and at most once:
        // showing it sets PlayFlags.loginPromptAllowed to false.
        MessageDetail detail = SQLite.select().from(MessageDetail.class).querySingle();
        if (detail != null) return;

        // 本地无记录时只提示一次登录
        if (PlayFlags.loginPromptAllowed) {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                new CollectLoginDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "CollectLoginDialog");
            }
            // The flag is cleared even when the context is not a FragmentActivity and no dialog
            // was shown.
            PlayFlags.loginPromptAllowed = false;
        }
    }

    private void onChannelLoaded(BaseResponse response) throws Exception {
        callback.onFavoriteChanged();
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private void onChannelRefreshed(BaseResponse response) throws Exception {
        callback.onFavoriteChanged();
    }

    private static void ignoreRefreshError(Throwable throwable) throws Exception {
    }

    @Override
    public void onSwipeUp() {
        // Swipes are passed on only in landscape (full screen), and only when a
        // MediaPlayerListener is set.
        if (ScreenUtils.isPortrait(activity)) {
            return;
        }
        if (callback != null) {
            callback.onSwipeUp();
        }
    }

    @Override
    public void onSwipeDown() {
        if (ScreenUtils.isPortrait(activity)) {
            return;
        }
        if (callback != null) {
            callback.onSwipeDown();
        }
    }


    @Override
    public void onProgressChanged(int duration, int totalTime) {
        // Elapsed time as a percentage of the total, e.g. 30 of 120 gives 25; because the math is
        // in float, a zero total gives Integer.MAX_VALUE for a positive elapsed value and 0 for
        // 0/0.
        int progress = (int) (duration * 1.0f / totalTime * 100);
        controlView.setProgress(progress);
    }

    @Override
    public boolean onDoubleTap() {
        if (vodMediaListener != null) {
            return vodMediaListener.onDoubleTap();
        }
        return false;
    }

    @Override
    public boolean onSingleTap(int seconds) {
        // A single tap toggles the overlay and closes the channel menu every time, then the
        // ChannelListener decides the return value.
        if (controlView.getVisibility() == View.VISIBLE) {
            controlView.showControls(false);
        } else {
            controlView.showControls(true);
        }

        menuWidget.hide2(false);

        if (vodMediaListener != null) {
            return vodMediaListener.onSingleTap();
        }
        return false;
    }

    @Override
    public void onSeek(boolean isRight, float seconds) {
        if (vodMediaListener != null) {
            vodMediaListener.onSeek(isRight, seconds);
        }
    }

    @Override
    public void onScaleSelected(int mode) {
        setScaleMode(mode);
        // Saved under the same key that initViews reads, so a new player starts in the last mode
        // chosen.
        PrefsManager.getInstance(getContext()).put(0, "prefs_key_scale_setting", mode);
    }

    public void refreshControlChannel() {
        controlView.setChannel(channelInfo);
    }

    public void setProgressVisible(boolean visible, boolean show) {
        progressView.setVisibility(visible ? VISIBLE : GONE);
        progressView.setProgressVisible(show);
    }

    public void showEpisodeProgress(int playIndex, int episodeCount) {
        // playIndex is zero-based, e.g. index 2 of 10 episodes shows 3/10.
        progressView.setText((playIndex + 1) + "/" + episodeCount);
        progressView.setProgressVisible(true);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base handler always runs first, and the return value does not depend on the gesture
        // detector.
        super.onTouch(v, event);
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return consumeTouch();
    }

    @Override
    protected void updateLayout() {
        // The original layout params are captured once and reused for every portrait layout.
        if (layoutParams == null) {
            layoutParams = getLayoutParams();
        }
        if (ScreenUtils.isPortrait(activity)) {
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            layoutParams.width = screenWidth;
            // Portrait takes the full screen width and the height held in playerHeight, and leaves
            // full-screen window mode.
            layoutParams.height = playerHeight;
            setLayoutParams(layoutParams);
            requestLayout();

        } else {
            int screenHeight = ScreenUtils.getScreenHeight(activity);
            int screenWidth = ScreenUtils.getScreenWidth(activity);

            // Landscape (full screen) gives the view a fresh full-screen params object instead of
            // editing the saved one.
            RelativeLayout.LayoutParams _layoutPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _layoutPara.height = screenHeight;
            _layoutPara.width = screenWidth;
            _layoutPara.setMargins(0, 0, 0, 0);
            setLayoutParams(_layoutPara);
        }

        if (vodMediaListener != null) {
            // The listener is told the new orientation after every layout update.
            vodMediaListener.onScreenChanged(ScreenUtils.isPortrait(activity));
        }

    }

    public void setCallback(MediaPlayerListener callback) {
        this.callback = callback;
    }

    public void setChannelData(List<Category> data) {
        // Hands the categories to the menu, which keeps its own filtered copy.
        menuWidget.setData(data);
    }

    public void setChannelInfo(Channel data) {
        // Stores the channel that favourite requests use and refreshes the overlay's name and love
        // state; a null is stored but leaves the overlay unchanged.
        channelInfo = data;
        controlView.setChannel(channelInfo);
    }

    public void setFragmentHidden(boolean status) {
        fragmentHidden = status;
    }

    @Override
    public void startPlay() {
        try {
            // With skipOff set, nothing is prepared; with an empty URL the call also returns
            // silently.
            if (skipOff) {
                Log.i("LiveWindowPlayerView", "mSkipOff: " + skipOff);
                return;
            }

            if (CommonUtils.isEmpty(playUrl)) {
                return;
            }

            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            // Only the data source and display are set before prepareAsync; any exception from
            // these calls is printed and not rethrown, so the caller gets no signal.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void resume() {
        // resumed is set even when playback stays stopped because the fragment is hidden.
        if (!fragmentHidden) {
            startPlayback();
        }
        resumed = true;
    }

    @Override
    public void pause() {
        pausePlayback();
        resumed = false;
    }

    @Override
    public void onPlayCompleted() {
        if (vodMediaListener != null) {
            vodMediaListener.onPlayCompleted();
        }
    }

    public void setMenuListener(LiveMenuWidget.ChannelSelectListener listener) {
        // Menu selections go straight to the given listener; this view does not react to them
        // itself.
        menuWidget.setOperationListener(listener);
    }

    public void setVodMediaListener(ChannelListener listener) {
        vodMediaListener = listener;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        // Modes 0 to 3 get a label; any other value keeps the previous label but is still stored
        // and passed to setVideoScale.
        switch (mode) {
            case 0:
                controlView.setScaleName(getResources().getString(R.string.equal_draw));
                break;

            case 1:
                controlView.setScaleName(getResources().getString(R.string.force_full));
                break;

            case 2:
                controlView.setScaleName("16:9");
                break;

            case 3:
                controlView.setScaleName("4:3");
                break;

            default:
                break;
        }

        setVideoScale(mode);
    }

    public void setWaterMarkImg(String imgUrl){
        Log.i("aaaaaaa","setWaterMarkImg : " + imgUrl);
        if(waterMarkView != null){
            // The view is made visible before the image is set, and clearWaterMark reverses both
            // steps.
            waterMarkView.setVisibility(View.VISIBLE);
            waterMarkView.setImageURI(com.facebook.common.util.UriUtil.parseUriOrNull(imgUrl));
        }
    }

    private void updateWaterMarkLayout(boolean isPortrait) {
        //更新水印布局
        if(activity == null || waterMarkView == null) return;
        int dimensSrcWidth = getResources().getDimensionPixelSize(R.dimen.size_1039);
        int dimensSrcHeight = getResources().getDimensionPixelSize(R.dimen.size_81);
        int realWidth = ScreenUtils.getScreenWidth(activity);
        // The height keeps the aspect ratio of the two dimension resources, scaled to the screen
        // width; e.g. sizes 1000 and 80 on a 1080 px screen give 86.
        int realHeight = (int) (realWidth * ((float) dimensSrcHeight/dimensSrcWidth));

        Log.i("aaaaaaaa","realWidth : " + realWidth + "     ,  realHeight : " + realHeight);

        // The watermark is pinned bottom-centre; the isPortrait argument doesn't change the
        // layout.
        RelativeLayout.LayoutParams paramsLand = new RelativeLayout.LayoutParams(realWidth, realHeight);
        paramsLand.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsLand.addRule(RelativeLayout.CENTER_HORIZONTAL);

        waterMarkView.setLayoutParams(paramsLand);
    }

    /**
     * Shows the control overlay and restarts its 5 s auto-hide.
     */
    public void scheduleHideControls() {
        controlView.showControls(true);
    }

    public void hidePreLoading() {
        preLoadingLayout.setVisibility(View.GONE);
    }

    public void selectMenuChannel(int categoryIndex, int channelIndex) {
        menuWidget.selectChannel(categoryIndex, channelIndex);
    }


    public void selectMenuChannel(int categoryIndex, String epgId) {
        // Looks the channel up by id in the chosen category and leaves the channel list unselected
        // when the id is not found.
        menuWidget.selectChannel(categoryIndex, epgId);
    }

    public void clearWaterMark() {
        if(waterMarkView != null){
            waterMarkView.setImageURI(com.facebook.common.util.UriUtil.parseUriOrNull((String)null));
            waterMarkView.setVisibility(GONE);
        }
    }
}
