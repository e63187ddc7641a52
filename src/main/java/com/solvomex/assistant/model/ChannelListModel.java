/*
 * Changes a channel's favorite state and keeps the in-memory favorites category in step, reorders
 * favorites by heat, and deletes stored favorites. follow and unfollow share one path: find the
 * channel in the presenter's channel list or the cached data, call the favorites service on an io
 * thread, and wrap the response in a FavoriteResult. Then, on the main thread, they patch
 * CategoryPresenter's favorite category when the status is 0. sortChannels and deleteFavorites
 * each do their work on an io thread and deliver on the main thread.
 */
package com.solvomex.assistant.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.solvomex.assistant.bean.FavoriteResult;
import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannelAdapter2;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.solvomex.assistant.channel.ChannelDataLoader;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.solvomex.assistant.presenter.CategoryPresenter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelListModel {

    /**
     * The map that edits the favorites category comes after observeOn, so the shared cache is
     * changed on the main thread while the lookup and the request run on io.
     */
    @SuppressLint("CheckResult")
    public Observable<FavoriteResult> unfollow(Channel channel) {
        return Observable.<Channel>create(emitter -> emitSelectedChannel(channel, emitter))
                .flatMap(reset -> unfollowChannel(reset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> unfollowResult(result));
    }

    /**
     * Uses the presenter's channel list first and the cached data second. The emitted channel is
     * that list's own instance, matched by id, so flag changes made later reach the shared list.
     * When neither list is available, a fresh Channel with no id set by this code is emitted.
     */
    private static void emitSelectedChannel(Channel channel, ObservableEmitter emitter) throws Exception {
        Channel selected = null;
        List<Channel> all = CategoryPresenter.channels;
        if (all == null) {
            BaseChannelsResultData bd = ChannelDataLoader.getCachedData();
            all = bd.getChannels();
        }
        if (all != null) {
            for (Channel ch : all) {
                if (ch.getId().equals(channel.getId())) {
                    selected = ch;
                    break;
                }
            }
        } else {
            selected = new Channel();
        }
        emitter.onNext(selected);
    }

    /**
     * Only a channel with a non-empty id is sent to ChannelFavorites.removeFavorite. Otherwise a
     * status -1 result with a channel-not-found message is returned without any request, and
     * because the status is not 0, unfollowResult leaves the cache alone.
     */
    private static ObservableSource<FavoriteResult> unfollowChannel(Channel channel) throws Exception {
        if (!TextUtils.isEmpty(channel.getId())) {
            return ChannelFavorites.removeFavorite(channel)
                    .flatMap(response -> toFavoriteRequest(channel, response));
        } else {
            /**
             * 该频道不在频道列表中
             */
            FavoriteResult result = new FavoriteResult();
            result.setStatus(-1);
            result.setMsg("找不到该频道");
            return Observable.just(result);
        }
    }

    /**
     * Copies the service's status and message into a FavoriteResult and attaches the channel, so
     * the later map knows which channel to update.
     */
    private static ObservableSource<FavoriteResult> toFavoriteRequest(Channel channel, BaseResponse baseResponse) throws Exception {
        final FavoriteResult result = new FavoriteResult();
        result.setStatus(baseResponse.getStatus());
        result.setChannel(channel);
        result.setMsg(baseResponse.getMsg());
        return Observable.just(result);
    }

    /**
     * Acts only on status 0: it clears the favorite flag and drops the first favorites-category
     * entry with the same id. Breaking right after the remove keeps the for-each loop from
     * iterating the changed list.
     */
    private static FavoriteResult unfollowResult(FavoriteResult result) throws Exception {
        if (result.getStatus() == 0) {
            /*
             * 取消时更新收藏列表缓存数据
             */
            Category category = CategoryPresenter.getFavoriteCategory();
            Channel channel = result.getChannel();
            channel.setFavorite(false);
            if (category != null) {
                for (Channel c : category.getChannels()) {
                    if (channel.getId().equals(c.getId())) {
                        category.getChannels().remove(c);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The channels passed in decide both which instances come back as favorites and the favorite
     * flag of every channel.
     */
    @SuppressLint("CheckResult")
    public Observable<List<Channel>> sortChannels(List<Channel> channels) {
        return Observable.<List<Channel>>create(emitter -> emitSortedChannels(channels, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the stored favorites only for their ids, then refills that same list with the matching
     * instances from channels, in channels' order. Example: stored favorites with ids 2 and 5 and
     * channels 1, 2, 5 give [2, 5], and channel 1 is flagged false. A stored favorite absent from
     * channels drops out.
     */
    private static void emitSortedChannels(List channels, ObservableEmitter channelsEmitter) throws Exception {
        List<Channel> favorites = ChannelFavorites.getFavorites();
        List<String> favStrs = new ArrayList<>();
        for (Channel item : favorites) {
            item.setFavorite(true);
            favStrs.add(item.getId());
        }


        // Clearing turns the returned list into the output, which is why the ids have to be copied
        // into favStrs first.
        favorites.clear();

        for (Channel item : (List<Channel>) channels) {
            if (favStrs.contains(item.getId())) {
                item.setFavorite(true);
                favorites.add(item);
            } else {
                item.setFavorite(false);
            }
        }

        // Collections.sort is stable, so channels with equal heat keep the order they had in
        // channels.
        Collections.sort(favorites, (Channel channel1, Channel channel2) -> compareByHeat(channel1, channel2));
        // 排序本地处理
        channelsEmitter.onNext(favorites);
    }

    /**
     * Orders by heat, highest first: heats 9 and 4 give -1, so 9 comes first; equal heats give 0.
     */
    private static int compareByHeat(Channel channel1, Channel channel2) {
        if (channel1.getHeat() == channel2.getHeat()) {
            return 0;
        }
        return channel1.getHeat() > channel2.getHeat() ? -1 : 1;
    }

    /**
     * Same pipeline as unfollow, but it calls addFavorite; the cache edit again runs after
     * observeOn.
     */
    @SuppressLint("CheckResult")
    public Observable<FavoriteResult> follow(Channel channel) {
        return Observable.<Channel>create(emitter -> emitChannelState(channel, emitter))
                .flatMap(reset -> followChannel(reset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> followResult(result));
    }

    /**
     * Same lookup as emitSelectedChannel: the shared-list instance matched by id, or a fresh
     * Channel with no id set when no list is available.
     */
    private static void emitChannelState(Channel channel, ObservableEmitter emitter) throws Exception {
        Channel selTnl = null;
        List<Channel> all = CategoryPresenter.channels;
        if (all == null) {
            BaseChannelsResultData d = ChannelDataLoader.getCachedData();
            all = d.getChannels();
        }

        if (all != null) {
            for (Channel ch : all) {
                if (ch.getId().equals(channel.getId())) {
                    selTnl = ch;
                    break;
                }
            }
        } else {
            selTnl = new Channel();
        }

        emitter.onNext(selTnl);
    }

    /**
     * Mirrors unfollowChannel with ChannelFavorites.addFavorite: a non-empty id is required,
     * otherwise a local status -1 result is returned.
     */
    private static ObservableSource<FavoriteResult> followChannel(Channel channel) throws Exception {
        if (!TextUtils.isEmpty(channel.getId())) {
            return ChannelFavorites.addFavorite(channel)
                    .flatMap(response -> toFollowRequest(channel, response));
        } else {
            /**
             * 该频道不在频道列表中
             */
            FavoriteResult result = new FavoriteResult();
            result.setStatus(-1);
            result.setMsg("找不到该频道");
            return Observable.just(result);
        }
    }

    /**
     * Same wrapping as toFavoriteRequest, applied to the add response.
     */
    private static ObservableSource<FavoriteResult> toFollowRequest(Channel channel, BaseResponse baseResponse) throws Exception {
        final FavoriteResult result = new FavoriteResult();
        result.setStatus(baseResponse.getStatus());
        result.setChannel(channel);
        result.setMsg(baseResponse.getMsg());
        return Observable.just(result);
    }

    /**
     * On status 0, sets the favorite flag and puts the channel at index 0 of the favorites
     * category, replacing any entry with the same id instead of adding a second one. Example: [A,
     * B, C] with C followed becomes [C, A, B]; with D followed it becomes [D, A, B, C].
     */
    private static FavoriteResult followResult(FavoriteResult result) throws Exception {
        if (result.getStatus() == 0) {
            /*
             * 收藏时添加到收藏列表缓存数据
             */
            Category category = CategoryPresenter.getFavoriteCategory();
            Channel channel = result.getChannel();
            channel.setFavorite(true);
            if (category != null) {
                boolean exists = false;
                for (Channel c : category.getChannels()) {
                    if (channel.getId().equals(c.getId())) {
                        exists = true;
                        category.getChannels().remove(c);
                        category.getChannels().add(0, channel);
                        break;
                    }
                }
                if (!exists) {
                    category.getChannels().add(0, channel);
                }
            }
        }
        return result;
    }

    /**
     * Emits one BaseResponse: status 0 for a local-only delete, otherwise whatever the server
     * returned.
     */
    @SuppressLint("CheckResult")
    public Observable<BaseResponse> deleteFavorites(List<CollectionChannel> list) {
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse> emitter) throws Exception {
                /*
                 * 删除收藏：无用户记录时只删本地，否则先删服务端再删本地
                 */
                MessageDetail detail = SQLite.select().from(MessageDetail.class).querySingle();
                if (detail == null) { // 清除本地收藏
                    for (CollectionChannel item : list) {
                        item.delete();
                    }

                    BaseResponse response = new BaseResponse();
                    response.setStatus(0);
                    emitter.onNext(response);
                } else {
                    try {
                        // Ids are joined with a comma after each and the last character is cut
                        // off, so ids 7 and 9 give "7,9".
                        StringBuilder channelBuilder = new StringBuilder();
                        for (CollectionChannel item : list) {
                            channelBuilder.append(item.getChannelId()).append(",");
                        }
                        // execute() is a blocking call made on the io thread, and the stored user
                        // token is sent with it.
                        BaseResponse response = (BaseResponse) ApiManager.getInstance().getApiService()
                                .deleteFavorite(detail.getUserToken(), channelBuilder.substring(0, channelBuilder.length() - 1)).execute().body();
                        // Local rows are removed only when the server reports status 0, matched by
                        // both channel id and the stored uid, so rows of other uids stay. On any
                        // other status the response is still emitted and nothing local changes.
                        if (response != null && response.getStatus() == 0) {
                            for (CollectionChannel item : list) {
                                SQLite.delete()
                                        .from(CollectionChannel.class)
                                        .where(CollectionChannelAdapter2.CHANNEL_ID.eq(item.getChannelId()),
                                                CollectionChannelAdapter2.UID.eq(detail.getUid()))
                                        .execute();
                            }
                        }
                        emitter.onNext(response);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
