package com.quavarix.live.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.PlayerState;
import com.quavarix.live.mobile.listener.ChannelListener;
import com.quavarix.live.mobile.listener.MediaPlayerListener;
import com.quavarix.live.mobile.util.ScreenUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Player view base: owns the ijk player and its surface, passes the player's and the surface's events
 * to the MediaPlayerListener, keeps the play status, the lock and the orientation rules, and sizes the
 * picture for the chosen scale mode. Subclasses give the layout (with a SurfaceView "surface_view").
 */
public abstract class BasePlayerView extends RelativeLayout implements View.OnTouchListener, SurfaceHolder.Callback,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener {

    protected Activity activity;
    protected ChannelListener vodMediaListener;
    protected MediaPlayerListener mediaListener;
    protected IMediaPlayer mediaPlayer;
    protected SurfaceView surfaceView;
    protected String playUrl;
    /** Height of the player in the portrait window. */
    protected int playerHeight;
    /** When set, startPlay does not open the source. */
    protected boolean skipOff;
    protected boolean resumed;

    private PlayerState videoStatus = PlayerState.LOADING;
    private boolean prepared;
    private boolean locked;
    private boolean banOrientation;
    private int videoScale;
    private int videoWidth;
    private int videoHeight;
    private OrientationEventListener orientationListener;

    /**
     * initViews runs from this constructor. Subclass fields are therefore still at their defaults
     * when an overridden getLayoutId or initViews runs.
     */
    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initViews() {
        // Null when the context wraps no Activity; orientation following and video scaling then do
        // nothing.
        activity = findActivity(getContext());
        inflate(getContext(), getLayoutId(), this);
        // The layout must contain surface_view, or the next line throws NullPointerException.
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        // The portrait height is read once, at construction.
        playerHeight = getResources().getDimensionPixelSize(R.dimen.screens_player_height);
        setOnTouchListener(this);
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts down to the Activity, and stops at the first context that is
        // not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Whether a touch on the player is consumed; the base consumes none.
     */
    protected boolean consumeTouch() {
        return false;
    }

    /**
     * Returning false lets the touch go on to the view's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return consumeTouch();
    }

    public void setMediaListener(MediaPlayerListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Prepares the player side: the status goes back to loading; subclasses add their gesture handling.
     */
    public void initPlayer() {
        videoStatus = PlayerState.LOADING;
    }

    /** Creates the ijk player and registers this view for all of its events. */
    public void initMediaPlayer() {
        // Overwrites any previous player, so callers release that one first.
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // A new player has no source; nothing may start until onPrepared sets this.
        prepared = false;
    }

    public boolean isPlayerInitialized() {
        return mediaPlayer != null;
    }

    public void setVideoStatus(PlayerState status) {
        this.videoStatus = status;
    }

    public PlayerState getVideoStatus() {
        return videoStatus;
    }

    /** Opens the given source through startPlay. */
    public void setVideoPath(String path) {
        playUrl = path;
        // startPlay reads playUrl, so it is set first.
        startPlay();
    }

    /** Opens playUrl on the player; subclasses decide how. */
    public abstract void startPlay();

    public void stopPlayback() {
        // Cleared first so that startPlayback cannot restart a stopped player.
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // a player that never got a source cannot stop; it is reset next
            }
        }
    }

    /** Back to the idle state, so that a new source can be set. */
    public void resetPlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /** Starts the prepared player; before prepare there is nothing to start. */
    protected void startPlayback() {
        // prepared blocks a start before onPrepared. The isPlaying check keeps a running player
        // from being started again.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            videoStatus = PlayerState.PLAY;
        }
    }

    protected void pausePlayback() {
        // Only a playing player is paused, so PAUSED always means it was playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            videoStatus = PlayerState.PAUSED;
        }
    }

    public abstract void resume();

    public abstract void pause();

    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Once this is null, isPlayerInitialized reports false and every method here skips the
            // player.
            mediaPlayer = null;
        }
        // QUITED is set even when there was no player.
        videoStatus = PlayerState.QUITED;
    }

    public void destroy() {
        // Stops the sensor callbacks, which otherwise keep rotating the activity.
        stopOrientationListener();
        orientationListener = null;
        // destroy does not release the player; call release for that.
        mediaListener = null;
        vodMediaListener = null;
    }

    /** The surface came back after being destroyed: the player draws on it again. */
    public void onSurfaceRecreated() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** While banned, the orientation listener does not rotate the screen. */
    public void setBanOrientation(boolean ban) {
        this.banOrientation = ban;
    }

    /**
     * Follows the device: turned on its side it requests landscape, held upright portrait. Does nothing
     * while the orientation is banned or the player is locked.
     */
    public void startOrientationListener() {
        if (activity == null) {
            return;
        }
        // Created once and reused on later calls.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(activity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // ORIENTATION_UNKNOWN comes while the device lies flat; ignoring it keeps the
                    // last orientation.
                    if (orientation == ORIENTATION_UNKNOWN || banOrientation || locked) {
                        return;
                    }
                    // Degrees are measured clockwise, so near 90 or 270 means on its side. The
                    // gaps 30–60, 120–240 and 300–330 request nothing, so a tilt near a border
                    // does not flip the screen back and forth. Upside down (180) also changes
                    // nothing.
                    if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else if (orientation < 30 || orientation > 330) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
            };
        }
        orientationListener.enable();
    }

    public void stopOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /** Back to the portrait window. */
    public void exitFullScreen() {
        // Only lays out again; the requested orientation is left as it is.
        updateLayout();
    }

    /** Sizes the view for the current orientation. */
    protected void updateLayout() {
    }

    /**
     * Called only when the activity handles configuration changes itself; otherwise the activity
     * is recreated.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
        applyVideoScale();
    }

    public void setVideoSize(int width, int height) {
        // The player's own size events are only forwarded (onVideoSizeChanged); the picture is
        // resized only through this call.
        videoWidth = width;
        videoHeight = height;
        applyVideoScale();
    }

    /** 0 equal ratio, 1 fill, 2 16:9, 3 4:3 (as ScreenUtils.computeFitSize). */
    public void setVideoScale(int mode) {
        // Stored even before a video size is known, and applied once setVideoSize provides one.
        videoScale = mode;
        applyVideoScale();
    }

    private void applyVideoScale() {
        // Nothing happens until both sides of the video size are positive.
        if (activity == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int[] size = ScreenUtils.computeFitSize(activity, videoScale, videoWidth, videoHeight);
        // A result with a non-positive side is ignored, and the last layout stays.
        if (size[0] <= 0 || size[1] <= 0) {
            return;
        }
        // New params replace any from the layout file; the surface gets the computed size, centred
        // in this view.
        LayoutParams lp = new LayoutParams(size[0], size[1]);
        lp.addRule(CENTER_IN_PARENT);
        surfaceView.setLayoutParams(lp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // The surface may arrive after the player was created; it is attached here.
            mediaPlayer.setDisplay(holder);
        }
        if (mediaListener != null) {
            mediaListener.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mediaListener != null) {
            mediaListener.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaches before the surface goes away, so the player never draws on a released
            // surface.
            mediaPlayer.setDisplay(null);
        }
        if (mediaListener != null) {
            mediaListener.onSurfaceDestroyed(holder);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Set before the listener hears of it, so the listener may call startPlayback from
        // onPrepared.
        prepared = true;
        if (mediaListener != null) {
            mediaListener.onPrepared(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // An error leaves the player unprepared, so startPlayback will not start it. With no
        // listener this returns false, and ijk then reports completion as well.
        prepared = false;
        return mediaListener != null && mediaListener.onPlayerError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // False means the info was not handled.
        return mediaListener != null && mediaListener.onPlayerInfo(mp, what, extra);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Set before the listener is told, so the listener already sees COMPLETED.
        videoStatus = PlayerState.COMPLETED;
        if (mediaListener != null) {
            mediaListener.onCompletion(mp);
        }
        // The subclass hook runs after the listener.
        onPlayCompleted();
    }

    /** The stream reached its end. */
    public void onPlayCompleted() {
    }

    /** Play position of a stream with a length; a live stream has none. */
    public void onProgressChanged(int duration, int totalTime) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (mediaListener != null) {
            mediaListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (mediaListener != null) {
            mediaListener.onSeekComplete(mp);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        if (mediaListener != null) {
            mediaListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
        }
    }
}
