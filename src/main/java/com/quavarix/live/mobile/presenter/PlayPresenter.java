/*
 * Drives the play screen. It loads categories and channels, resolves a channel's live sources,
 * picks one by index and hands it to the shared SourceManager, switching sources on failure or
 * timeout. Categories arrive through loadCategories and are refreshed through refreshCollect.
 * playChannel or playCurrent asks the source repository for sources, onLiveSourcesLoaded plays the
 * stored index through changeSource, and onSourceReady either passes the URL to the view or moves
 * to the next source. These steps share the cached categories, the channel held by the source
 * repository and the pending timer messages. Advert data arrives through onChannelsLoaded and is
 * hidden again by a delayed message.
 */
package com.quavarix.live.mobile.presenter;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.AdvertItem;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.bean.LiveSource;
import com.quavarix.live.mobile.contract.PlayContract.PlayView;
import com.quavarix.live.mobile.loader.CategoryLoadTask;
import com.quavarix.live.mobile.loader.SourceManager;
import com.quavarix.live.mobile.login.ChannelRepository;
import com.quavarix.live.mobile.login.LiveSourcePresenter;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.Logger;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.ViewHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 播放页逻辑
 */
public class PlayPresenter extends BasePresenter<PlayView> implements LiveSourcePresenter.LiveSourceCallback, SourceManager.SourceManagerListener, ViewHelper.ViewHelperCallback {

    public static final String TAG = "b";

    /**
     * Message codes handled in onMessage: this one triggers an automatic forward source switch,
     * and the next one hides the advert.
     */
    private static final int MSG_AUTO_CHANGE_SOURCE = 11;

    private static final int MSG_RESTORE_ADVERT = 12;

    /**
     * 频道仓库
     */
    private ChannelRepository channelRepository;

    /**
     * 播源仓库
     */
    private LiveSourcePresenter sourceRepository;

    /**
     * 定时器handler
     */
    private ViewHelper timerHandler = new ViewHelper(this);

    /**
     * Most methods dereference the repositories created here, so this must run before them. It
     * also makes this presenter the source-loading callback and the listener of the shared
     * SourceManager instance.
     */
    @Override
    protected void initRepository() {
        channelRepository = new ChannelRepository();
        channelRepository.setListener(channelListener);

        sourceRepository = new LiveSourcePresenter();
        sourceRepository.setCallback(this);
        SourceManager.getInstance().setListener(this);
    }

    /**
     * 切换播源下标。
     * 前置信息：
     * 1. 频道对象和当前播源对象已经准备
     *
     * @param newIndex
     */
    public void changeSource(int newIndex) {
        // Drops any pending automatic switch so it cannot fire for the old source. Missing data or
        // an out-of-range index returns without changing the index or the view. Example: with
        // three sources and newIndex 1, the channel's index and current source become the second
        // entry, the view shows 1 of 3, and that source is loaded.
        timerHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
        cancelTimer();
        Channel playChannel = sourceRepository.getChannel();
        if (playChannel == null) {
            return;
        }
        List<LiveSource> playSourceList = playChannel.getSources();
        if (ListUtils.isEmpty(playSourceList)) {
            Log.e(TAG, "The playSource is null, please check it.");
            return;
        }

        if (!ListUtils.isValidIndex(playSourceList, newIndex)) {
            return;
        }

        playChannel.setPlaySourceIndex(newIndex);
        LiveSource liveSource = playSourceList.get(newIndex);
        playChannel.setPlaySource(liveSource);

        getView().showSourceIndex(newIndex, playSourceList.size());
        playSource(liveSource);
    }

    /**
     * 用当前频道的当前源播放
     */
    public void playCurrent() {
        // Reloads the sources of the channel the source repository already holds. Nothing happens
        // until a channel is held there.
        if (sourceRepository.getChannel() == null) {
            return;
        }
        playChannel(sourceRepository.getChannel());
    }

    /**
     * 播放指定频道
     *
     * @param channel
     */
    public void playChannel(Channel channel) {
        // Cancels the automatic switch timer before loading, so a timer armed for the previous
        // channel cannot switch the new one.
        timerHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
        cancelTimer();
        sourceRepository.loadSources(channel);
    }

    /**
     * 按频道ID加载频道。
     *
     * @param channelId
     */
    public void loadSourceFor(String channelId) {
        // Passes the cached categories, which stay null until loadCategories delivers a result.
        channelRepository.startLoadingChannels(channelId, categories);
    }

    /**
     * 播放处理
     *
     * @param liveSource
     */
    private void playSource(LiveSource liveSource) {
        Log.i(TAG, "playSource : " + liveSource);
        // Hands the source to the shared SourceManager with 30 as the second argument. This
        // presenter was registered as that manager's listener in initRepository.
        SourceManager.getInstance().load(liveSource, 30L);
    }

    @Override
    public void onMessage(Message msg) {
        // MSG_AUTO_CHANGE_SOURCE takes the same forward, automatic path as a failed resolution.
        // MSG_RESTORE_ADVERT ends a timed advert.
        switch (msg.what) {
            case MSG_AUTO_CHANGE_SOURCE:
                switchSource(true, true);
                break;
            case MSG_RESTORE_ADVERT:
                // 恢复广告，显示播放
                getView().hideAdvert();
                break;
            default:
                break;
        }
    }

    /**
     * 播源解析完成
     *
     * @param sourceUrl  播源地址
     */
    @Override
    public void onSourceReady(String sourceName, int index, String sourceUrl, long response) {
        Log.i(TAG, "onLoadSourceComplete : " + sourceUrl);

        // 解析失败
        if (CommonUtils.isEmpty(sourceUrl) || "null".equalsIgnoreCase(sourceUrl)) {
            switchSource(true, true);
        } else {
            getView().onPlaySourceChanged(sourceUrl);
            resetTimer();
        }
    }

    @Override
    public void onChannelsLoaded(List<AdvertItem> retCode) {
        // Removes a restore message left by an earlier advert so it cannot hide this one early.
        // Only the first item is used, and only type 0 is shown; anything else hides the advert.
        timerHandler.removeMessages(MSG_RESTORE_ADVERT);
        if (ListUtils.isEmpty(retCode)) {
            getView().hideAdvert();
            return;
        }
        AdvertItem advertItem = retCode.get(0);
        if (advertItem == null) {
            getView().hideAdvert();
            return;
        }

        if (advertItem.getType() != 0) {// 不属于图片广告
            getView().hideAdvert();
            return;
        }

        // The duration is in seconds: a duration of 5 schedules the hide after 5000 ms. A duration
        // of 0 leaves the watermark in place until the next call.
        if (advertItem.getDuration() != 0){
            // 发消息，用于恢复
            timerHandler.sendEmptyMessageDelayed(MSG_RESTORE_ADVERT, advertItem.getDuration() * 1000L);
        }
        String picUrl = advertItem.getPicUrl();
        getView().setWatermark(picUrl);
    }

    @Override
    public void onLog(String log) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onLiveSourcesLoaded(List<LiveSource> sourceList, int type) {
        if (ListUtils.isEmpty(sourceList)) {
            getView().showNoSource();
            return;
        }
        // For type 1, sources play only when the view's current page is a valid category index
        // whose id is "10000". Every other case shows the no-source state.
        if (1 == type) {
            int categoryIndex = getView().getCurrentPageIndex();
            List<Category> categories = this.categories;
            if (ListUtils.isEmpty(categories)) {
                // 空的话就不读
                getView().showNoSource();
                return;
            }

            if (!ListUtils.isValidIndex(categories, categoryIndex)) {
                getView().showNoSource();
                return;
            }
            if ("10000".equals(categories.get(categoryIndex).getId())) {
                Channel channel = sourceRepository.getChannel();
                if (channel == null) {
                    return;
                }
                Log.i(TAG, "getPlaySourceIndex : " + channel.getPlaySourceIndex());
                changeSource(channel.getPlaySourceIndex());
            } else {
                getView().showNoSource();
            }
            return;
        }

        Log.i(TAG, "onLoadLiveSourceSuccess : " + sourceList.size());
        // Plays from the index stored on the channel, so a reloaded channel resumes on the source
        // it last used.
        Channel channel = sourceRepository.getChannel();
        if (channel == null) {
            return;
        }
        Log.i(TAG, "getPlaySourceIndex : " + channel.getPlaySourceIndex());
        changeSource(channel.getPlaySourceIndex());
    }

    /**
     * 切换播源，指定方向。
     * 前置信息：
     * 1. 频道对象和当前播源对象已经准备
     *
     * @param forward
     */
    public void switchSource(boolean forward, boolean isAuto) {
        timerHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
        cancelTimer();
        Channel playChannel = sourceRepository.getChannel();
        if (playChannel == null) {
            return;
        }
        List<LiveSource> playSourceList = playChannel.getSources();
        if (ListUtils.isEmpty(playSourceList)) {
            Log.e(TAG, "The playSource is null, please check it.");
            return;
        }
        int currIndex = playChannel.getPlaySourceIndex();
        if (isAuto) {
            Logger.error("-= auto change source. ");
        }

        // canUseSource decides whether another source may be tried. When it refuses, the view is
        // told there are no more sources and the index stays unchanged.
        if (!sourceRepository.canUseSource(isAuto, playSourceList, playChannel)) {
            getView().showNoMoreSource();
            return;
        }

        // Example: at index 2, moving forward gives 3 and moving back gives 1. wrapIndex then maps
        // the result against the list size before it is used to index the list.
        int newIndex;
        if (forward) {
            newIndex = currIndex + 1;
        } else {
            newIndex = currIndex - 1;
        }
        newIndex = ListUtils.wrapIndex(newIndex, playSourceList.size());

        playChannel.setPlaySourceIndex(newIndex);

        getView().showSourceIndex(newIndex, playSourceList.size());
        LiveSource liveSource = playSourceList.get(newIndex);
        playChannel.setPlaySource(liveSource);

        playSource(liveSource);
    }

    @Override
    protected void releaseSubscription() {
        // Disposes the category load and the favorites refresh. Pending timer messages are not
        // removed here.
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        if (refreshSubscription != null && !refreshSubscription.isDisposed()) {
            refreshSubscription.dispose();
        }
    }

    private ChannelRepository.ChannelUpdateListener channelListener = new ChannelRepository.ChannelUpdateListener() {

        @Override
        public void onChannelChanged(Channel channel, int groupIndex, int channelIndex) {
            getView().onChannelLoaded(channel, groupIndex, channelIndex);
        }
    };
    /**
     * Assigned in onSubscribe so that releaseSubscription can dispose an unfinished category load.
     */
    Disposable loadSubscription;

    @SuppressLint("CheckResult")
    public void loadCategories() {
        // Guards against starting a second load. The flag is reset when the load ends, by
        // onComplete or onError, so a later call can load again.
        if (isLoadingCategories) {
            return;
        }
        isLoadingCategories = true;
        channelRepository.fetchChannels().subscribe(new Observer<CategoryLoadTask>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadSubscription = d;
            }

            @Override
            public void onComplete() {
                isLoadingCategories = false;
            }

            @Override
            public void onError(Throwable e) {
                isLoadingCategories = false;
            }

            @Override
            public void onNext(CategoryLoadTask categoryLoadTask) {
                // Each emitted task replaces the cached categories and updates the view.
                onCategoriesLoaded(categoryLoadTask);
            }
        });
    }

    Disposable refreshSubscription;

    public void refreshCollect() {
        // Each call overwrites the stored handle, so releaseSubscription reaches only the latest
        // refresh.
        refreshSubscription = channelRepository.fetchUserChannelList().subscribe(this::onChannelsRefreshed, this::onRefreshError);
    }

    private void onChannelsRefreshed(ChannelListData result) throws Exception {
        // A null result or a nonzero status shows the server's message when there is one, or a
        // fixed refresh-error toast otherwise.
        if (result == null || result.getStatus() != 0) {
            // 如果有报错信息，就显示报错信息
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                getView().showToast(result.getMsg());
            }else {
                getView().showToast("刷新收藏出错");
            }
            return;
        }
        // Before categories have loaded, a successful refresh changes nothing, not even the view.
        if (categories == null){
            return;
        }
        // 第一个分类是收藏时，同步更新它的频道列表
        if (!categories.isEmpty() && "100000".equals(categories.get(0).getId())) {
            categories.get(0).setChannels(result.getChannels());
        }
        getView().onChannelListUpdated(result.getChannels());
    }

    private void onRefreshError(Throwable error) throws Exception {
        getView().showToast("刷新收藏出错");
    }

    private void onCategoriesLoaded(CategoryLoadTask task) {
        // Marks the presenter as playable and caches the categories that loadSourceFor,
        // onLiveSourcesLoaded and onChannelsRefreshed read.
        isCategoriesLoaded = true;
        categories = task.getCategories();
        getView().onCategoriesLoaded(task.getCategories(), task.getCurrentChannel(), task.getCategoryIndex(), task.getChannelIndex());
    }

    public boolean isPlayable() {
        return isCategoriesLoaded;
    }

    /**
     * 缓存的分类列表
     */
    private List<Category> categories;

    public List<Category> getCategories() {
        // Returns null before initRepository has run. Otherwise it returns the cached list, which
        // is null until the first load arrives.
        if (channelRepository == null) {
            return null;
        }
        return categories;
    }

    /**
     * 更新频道
     *
     * @param data
     */
    public void updateChannel(Channel data) {
        // Sets the channel that changeSource, switchSource and playCurrent read. It is ignored
        // before initRepository has run.
        if (sourceRepository != null) {
            sourceRepository.setChannel(data);
        }
    }

    /**
     * Re-arms a single pending auto-switch 15000 ms from now. Removing the old message first keeps
     * two switches from queuing.
     */
    public void resetTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
            timerHandler.sendEmptyMessageDelayed(MSG_AUTO_CHANGE_SOURCE, 15 * 1000);
        }
    }

    public void cancelTimer() {
        if (timerHandler != null) {
            timerHandler.removeMessages(MSG_AUTO_CHANGE_SOURCE);
        }
    }

    /**
     * Set when categories arrive and never cleared here. isPlayable reads it.
     */
    boolean isCategoriesLoaded;

    /**
     * True while a category load is in flight, and reset on completion or error.
     */
    boolean isLoadingCategories;
}
