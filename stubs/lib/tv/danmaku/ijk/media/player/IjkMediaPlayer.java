// Stand-in for ijkplayer's IjkMediaPlayer (ijkplayer is served by no registry here). A player is a renderer: this
// one decodes and draws nothing. It goes through the player's states: prepareAsync opens the source on a
// background thread (an http(s) URL must answer below 400, a file must exist, other schemes can't be opened
// here) and reports prepared or an error; the first start after prepare reports rendering start; start, pause
// or stop in a state that does not allow them throws IllegalStateException. As in Android's players, an error
// that the error listener does not handle (returns false) is followed by completion. Listeners are called on the
// thread that created the player (its Looper, else the main one).
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkMediaPlayer implements IMediaPlayer {

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR, END }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private State state = State.IDLE;
    private String dataSource;
    private boolean renderingReported;
    /** Counts resets, so that a prepare still running for an older source reports nothing. */
    private int generation;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    /**
     * Ignores the holder, while ijkplayer's setDisplay hands the holder's surface to its renderer.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public synchronized void prepareAsync() throws IllegalStateException {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        final int preparing = generation;
        final String source = dataSource;
        Thread opener = new Thread(() -> {
            final int error = open(source);
            handler.post(() -> onOpened(preparing, error));
        }, "IjkMediaPlayer prepare");
        opener.setDaemon(true);
        opener.start();
    }

    /** 0 when the source can be opened, else the extra code of the error. */
    private static int open(String source) {
        try {
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    return connection.getResponseCode() < 400 ? 0 : MEDIA_ERROR_IO;
                } finally {
                    connection.disconnect();
                }
            }
            if (source.startsWith("file://")) {
                source = source.substring("file://".length());
            }
            if (source.startsWith("/")) {
                return new File(source).isFile() ? 0 : MEDIA_ERROR_IO;
            }
            return MEDIA_ERROR_UNSUPPORTED;
        } catch (IOException | RuntimeException e) {
            return MEDIA_ERROR_IO;
        }
    }

    private void onOpened(int preparing, int error) {
        synchronized (this) {
            if (preparing != generation || state != State.PREPARING) {
                return;
            }
            state = error == 0 ? State.PREPARED : State.ERROR;
        }
        if (error == 0) {
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        } else {
            reportError(MEDIA_ERROR_UNKNOWN, error);
        }
    }

    private void reportError(int what, int extra) {
        boolean handled = onErrorListener != null && onErrorListener.onError(this, what, extra);
        if (!handled && onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    @Override
    public synchronized void start() throws IllegalStateException {
        if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("Not allowed in state " + state);
        }
        state = State.STARTED;
        if (!renderingReported) {
            renderingReported = true;
            final int current = generation;
            handler.post(() -> {
                if (current == generation && onInfoListener != null) {
                    onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public synchronized void pause() throws IllegalStateException {
        if (state != State.STARTED && state != State.PAUSED) {
            throw new IllegalStateException("Not allowed in state " + state);
        }
        state = State.PAUSED;
    }

    @Override
    public synchronized void stop() throws IllegalStateException {
        if (state == State.IDLE || state == State.INITIALIZED || state == State.ERROR || state == State.END) {
            throw new IllegalStateException("Not allowed in state " + state);
        }
        state = State.STOPPED;
        renderingReported = false;
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public synchronized void reset() {
        generation++;
        dataSource = null;
        renderingReported = false;
        state = State.IDLE;
    }

    @Override
    public synchronized void release() {
        reset();
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /** Nothing is buffered, so there is no progress to report. */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    /** Nothing seeks, so there is no seek to report. */
    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    /** No frame is decoded, so no size is ever known. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
