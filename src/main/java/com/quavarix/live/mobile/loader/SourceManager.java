/*
 * Single shared loader that takes a LiveSource, optionally after a delay, picks a processor by URL
 * type, and hands the playable URL to the listener. A 10-second timeout message calls onTimeout
 * unless a processor answers first. Answers whose id does not match the latest source are ignored.
 * Every step is added to a running log that is passed to onLog.
 */
package com.quavarix.live.mobile.loader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.bean.LiveSource;
import com.quavarix.live.mobile.util.ScreenUtils;
import com.velbeno.clientcommon.util.ViewHelper;

/**
 * Process sources and call the callback after finished.
 */
public class SourceManager implements ViewHelper.ViewHelperCallback {

    private static final String TAG = "j";
    private static final int MSG_LOAD_SOURCE = 201;
    private static final int MSG_CHECK_TIMEOUT = 202;
    private static SourceManager instance;
    private SourceProcessor directProcessor;
    private SourceProcessor p2pProcessor;
    private SourceProcessor tvBusProcessor;
    private LiveSource source;
    private SourceManagerListener listener;
    private long startTime;
    private long elapsed;
    private StringBuilder log;
    /**
     * Built with this manager as its ViewHelperCallback; onMessage handles the delayed load and
     * timeout messages sent through it.
     */
    private Handler handler = new ViewHelper(this);
    /**
     * One callback shared by all three processors; it only acts on answers for the source set by
     * the latest load.
     */
    private BaseSourceProcessor.SourceCallback processorCallback = new BaseSourceProcessor.SourceCallback() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(String id, String url) {
            // Example: after load(A) then load(B), a late onSuccess for A fails this check against
            // B and is dropped; a null or empty id is dropped too.
            if (!isCurrentSource(id)) return;

            // Cancel timeout.
            handler.removeMessages(MSG_CHECK_TIMEOUT);

            // Measured from the load call, so it includes any load delay.
            elapsed = System.currentTimeMillis() - startTime;

            // Off the main thread, the report is reposted through handler instead of running on
            // the processor's thread.
            if (ScreenUtils.isOnMainThread()) {
                appendLog("--> Complete");
                listener.onSourceReady(id, source.getInterval(), url, elapsed);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendLog("--> Complete");
                        listener.onSourceReady(id, source.getInterval(), url, elapsed);
                    }
                });
            }
        }

        @Override
        public void onError(String type, String id, String msg) {
            if (!isCurrentSource(id)) return;

            // Cancel timeout.
            handler.removeMessages(MSG_CHECK_TIMEOUT);

            elapsed = System.currentTimeMillis() - startTime;

            if (ScreenUtils.isOnMainThread()) {
                appendLog("--> Error");
                // "WangSu" falls back to the source's own playable URL, "TvBus" reports a null
                // URL, both with force 0; any other type reports nothing, although the timeout has
                // already been cancelled.
                if (type.equals("WangSu")) {
                    // 这个播放地址无法解析地址，用原始地址(比如p2p、rtmp等)播放
                    listener.onSourceReady(id, 0, source.getPlayableUrl(), elapsed);
                } else if (type.equals("TvBus")) {
                    listener.onSourceReady(id, 0, null, elapsed);
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appendLog("--> Error");
                        if (type.equals("WangSu")) {
                            listener.onSourceReady(id, 0, source.getPlayableUrl(), elapsed);
                        } else if (type.equals("TvBus")) {
                            listener.onSourceReady(id, 0, null, elapsed);
                        }
                    }
                });
            }
        }
    };

    /**
     * One processor of each kind is created for the life of the singleton, all sharing
     * processorCallback.
     */
    private SourceManager() {
        directProcessor = new DirectSourceProcessor();
        p2pProcessor = new P2pSourceProcessor();
        tvBusProcessor = new TvBusPlayer();

        directProcessor.setCallback(processorCallback);
        p2pProcessor.setCallback(processorCallback);
        tvBusProcessor.setCallback(processorCallback);

        log = new StringBuilder("Source Extra : ");
    }

    /**
     * Example: 1001 goes to the P2P processor, 111 to TvBusPlayer, and 1000 or 0 to the direct
     * processor, since 1000 is not above 1000.
     */
    private SourceProcessor selectProcessor(int urlType) {
        Log.i("-=", "urlType :" + " " + urlType);
        if (urlType > 1000) {
            return p2pProcessor;
        } else if (urlType == 111) {
            return tvBusProcessor;
        } else {
            return directProcessor;
        }
    }

    /**
     * Created lazily on first call.
     */
    public static SourceManager getInstance() {
        if (instance == null) {
            synchronized (SourceManager.class) {
                if (instance == null) {
                    instance = new SourceManager();
                }
            }
        }
        return instance;
    }

    private boolean isCurrentSource(String id) {
        return source != null && !TextUtils.isEmpty(id) && id.equals(source.getId());
    }

    /**
     * Clears any pending delayed load, so only this call proceeds. A null source is reported at
     * once as null, 0, null, 0 without a timeout. The timeout is armed before process, because a
     * processor may answer synchronously and its answer must be able to cancel it.
     */
    private void startLoading() {
        handler.removeMessages(MSG_LOAD_SOURCE);

        if (source == null) {
            listener.onSourceReady(null, 0, null, 0);
            return;
        }

        // Check if timeout within given time.
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, 
                10 * 1000);

        Log.d(TAG, "-= source type : " + source.getUrlType()
                + " " + source.getPlayableUrl());
        selectProcessor(source.getUrlType())
                .process(source.getId(), source.getPlayableUrl());
    }

    /**
     * The whole log so far is sent each time, not just the new line, and listener must already be
     * set.
     */
    private void appendLog(String text) {
        log.append("\n");
        log.append(text);
        listener.onLog(log.toString());
    }

    /**
     * The timeout handler calls onTimeout without checking which source it was armed for.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_SOURCE:
                startLoading();
                break;
            case MSG_CHECK_TIMEOUT:
                listener.onTimeout();
                break;
        }
    }

    /**
     * Load source with a delay. If this method is called in sequence,
     * the latest one will be processed.
     */
    public void load(LiveSource source, long delay) {
        // Reinitialize log.
        log = new StringBuilder("Source Extra : ");
        appendLog("--> Loading");

        startTime = System.currentTimeMillis();

        if (listener == null) {
            throw new NullPointerException("The callback of source processor should not be null. ");
        }

        handler.removeMessages(MSG_CHECK_TIMEOUT);

        this.source = source;

        if(0 == delay){
            startLoading();
        }else{
            handler.sendEmptyMessageDelayed(MSG_LOAD_SOURCE, delay);
        }
    }

    public void setListener(SourceManagerListener listener) {
        this.listener = listener;
    }

    /**
     * process must eventually call the callback's onSuccess or onError with the same id, or only
     * the timeout will end the load.
     */
    interface SourceProcessor {
        void setCallback(BaseSourceProcessor.SourceCallback callback);

        void process(String id, String url);
    }

    public interface SourceManagerListener {
        /**
         * force carries the source's interval on success and 0 on the error fallbacks.
         */
        void onSourceReady(String sourceId, int force, String url, long elapsed);

        void onLog(String log);

        void onTimeout();
    }
}
