/*
 * Loads the play sources and advert list for a channel, reports them to a LiveSourceCallback, and
 * decides whether another attempt may follow once the last source is reached. loadSources numbers
 * and names each source on the io thread. On the main thread it then stores the sources on the
 * channel and calls onLiveSourcesLoaded followed by onChannelsLoaded. The HttpCallback methods
 * deliver the same pair of callbacks for responses tagged with requestCode. The retry count is
 * kept on the Channel object, so canUseSource depends on earlier calls for the same channel.
 */
package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.bean.AdvertItem;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelPlayInfo;
import com.quavarix.live.mobile.bean.ChannelWatermarkData;
import com.quavarix.live.mobile.bean.LiveSource;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.result.LiveDetailResult;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpCallback;

import java.util.List;

public class LiveSourcePresenter implements HttpCallback {

    private Channel channel;
    private int requestCode;
    private LiveSourceCallback callback;

    public LiveSourcePresenter() {

    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public void onRequestStart(int i) {

    }

    @SuppressLint("CheckResult")
    public void loadSources(Channel channel) {
        // The field is set before the null check, so loadSources(null) clears the current channel,
        // and any request still in flight is ignored when it returns.
        this.channel = channel;
        if (channel == null) {
            return;
        }
        this.channel.setPlaySourceIndex(0);
        // Captured so the handlers below can drop a response whose channel was replaced by
        // setChannel or a later loadSources while the request ran.
        final Channel requestedChannel = channel;
        ApiManager.getInstance().getApiService()
                .getChannelDetail(channel.getChannelId())
                .doOnNext(new Consumer<ChannelWatermarkData>() {
                    @Override
                    public void accept(ChannelWatermarkData result) throws Exception {
                        // Runs on the io thread before delivery, so sources already carry names
                        // and numbers when they reach the channel and the callback.
                        fillSourceNames(result);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelWatermarkData>() {
                    @Override
                    public void accept(ChannelWatermarkData result) throws Exception {
                        if (LiveSourcePresenter.this.channel != requestedChannel) {
                            return;
                        }
                        ChannelPlayInfo channelPlayInfo = null;
                        // On status 0 the callback gets the play list and online flag, or null and
                        // 0 when the reply has no channel, then the watermark list as adverts. Any
                        // other status, a null result or an error delivers null, 0 and null.
                        if (result != null && result.getStatus() == 0) {
                            channelPlayInfo = result.getChannel();
                            if (channelPlayInfo != null) {
                                LiveSourcePresenter.this.channel.setSources(channelPlayInfo.getPlayList());
                            }
                            if (callback != null) {
                                if (channelPlayInfo != null) {
                                    callback.onLiveSourcesLoaded(channelPlayInfo.getPlayList(), channelPlayInfo.getOnlineFlag());
                                } else {
                                    callback.onLiveSourcesLoaded(null, 0);
                                }
                                callback.onChannelsLoaded(result.getWatermarkList());
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onLiveSourcesLoaded(null, 0);
                            callback.onChannelsLoaded(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (LiveSourcePresenter.this.channel != requestedChannel) {
                            return;
                        }
                        if (callback != null) {
                            callback.onLiveSourcesLoaded(null, 0);
                            callback.onChannelsLoaded(null);
                        }
                    }
                });
    }


    public void setCallback(LiveSourceCallback callback) {
        this.callback = callback;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    @Override
    public void onRequestSuccess(int i, BaseResult baseResult) {
        // Only responses tagged with requestCode are handled, and the result is cast to
        // LiveDetailResult.
        if (i == requestCode) {
            LiveDetailResult result = (LiveDetailResult) baseResult;
            ChannelPlayInfo channelPlayInfo = result.getChannel();
            if (channelPlayInfo != null) {
                channel.setSources(channelPlayInfo.getPlayList());
            }
            if (callback == null) {
                return;
            }
            if (channelPlayInfo != null) {
                callback.onLiveSourcesLoaded(channelPlayInfo.getPlayList(), channelPlayInfo.getOnlineFlag());
            } else {
                callback.onLiveSourcesLoaded(null, 0);
            }
            callback.onChannelsLoaded(result.getWatermarkList());
        }
    }

    @Override
    public void onRequestFail(int i, BaseResult baseResult) {
        if (i == requestCode && callback != null) {
            callback.onLiveSourcesLoaded(null, 0);
            callback.onChannelsLoaded(null);
        }
    }

    private static void fillSourceNames(ChannelWatermarkData result) throws Exception {
        if (result != null && result.getChannel() != null) {
            List<LiveSource> sources = result.getChannel().getPlayList();
            // Numbering is 1-based and follows list order. With three sources, the one at index 1
            // gets number 2 and a name built from 2 and a label: any non-zero playType takes the
            // first label, and 0 takes the second.
            for (int i = 0; i < sources.size(); i++) {
                LiveSource source = sources.get(i);
                boolean isHD = source.getPlayType() != 0;
                source.setName("源" + (i + 1) + "(" + (isHD ? "高清" : "标清") + ")");
                source.setNumber(i + 1);
            }
        }
    }

    /**
     * Returns true when sources are not yet loaded or the current index is before the last source.
     * Only at or past the last source is the retry counter checked and advanced.
     */
    public boolean canUseSource(boolean hasLoadChannelSource, List<LiveSource> sources, Channel channel) {
        if (hasLoadChannelSource) {
            int type = channel.getPlaySourceIndex();
            boolean isLastIndex = isLastSource(sources, type);
            if (isLastIndex) {
                return checkRetryAllowed(channel, sources.size());
            }
        }
        return true;
    }

    private boolean isLastSource(List<LiveSource> sources, int type) {
        // An empty list counts as being at the last source. With three sources, index 2 or higher
        // is the last.
        return ListUtils.isEmpty(sources) || type >= sources.size() - 1;
    }

    // A single source allows 3 retries, otherwise up to 9999.
    private boolean checkRetryAllowed(Channel channel, int sources) {
        int count = channel.getRetryCount();
        // With one source, counts 0, 1 and 2 each return true and advance the counter, so the call
        // that sees 3 resets it and returns false. With several sources, the same happens once the
        // count reaches 9999.
        if (sources == 1 && count >= 3) {
            channel.resetRetryCount();
            return false;
        }
        if (count >= 9999) {
            channel.resetRetryCount();
            return false;
        }
        channel.setRetryCount(count + 1);
        return true;
    }

    public interface LiveSourceCallback {

        public void onLiveSourcesLoaded(List<LiveSource> sources, int onlineFlag);

        public void onChannelsLoaded(List<AdvertItem> adverts);
    }
}
