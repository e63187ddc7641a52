/*
 * Keeps favorite channels in local CollectionChannel rows and mirrors them to a remote favorites
 * API. When there is no MessageDetail row, every add, remove and read touches only empty-uid rows
 * and reports status 0 without any network call. When a MessageDetail row exists, its user token
 * authorizes the requests and its uid tags the rows. getFavorites and getFavoriteEntities first
 * fetch the server list and pass it to syncFavorites, then query the local rows. The add and
 * remove Observables do blocking database and network work inside subscribe; their Async variants
 * run it on the io scheduler.
 */
package com.solvomex.assistant.channel;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannel_Table;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.TimeUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.FormBody;

/**
 * Favorite channels are kept in CollectionChannel rows keyed by uid. An empty uid marks favorites
 * saved while no MessageDetail row exists; a non-empty uid is the MessageDetail uid they were
 * synced under.
 */
public class ChannelFavorites {


    /**
     * The returned Observable is cold, so nothing is saved or sent until it is subscribed.
     * addFavorite's database and network work then runs on an io thread, and the result arrives on
     * the main thread.
     */
    @SuppressLint("CheckResult")
    public static Observable<BaseResponse> addFavoriteAsync(final Channel channel) {

        return addFavorite(channel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Blocks on a network call when a MessageDetail row exists. The result is in query order and
     * is not sorted, unlike getFavoriteEntities. Only id, name, logo and createTime are copied
     * into each Channel.
     */
    public static List<Channel> getFavorites() {


        MessageDetail messageDetail = SQLite.select().from(MessageDetail.class).querySingle();

        List<CollectionChannel> list;


        if (messageDetail == null) {
            list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq("")).queryList();
        } else {

            ChannelListData data = null;

            try {


                // execute() is synchronous. On an IOException data stays null and the sync is
                // skipped, so the method returns whatever rows are already stored under the uid.
                data = ApiManager.getInstance().getApiService().listFavorites(messageDetail.getUserToken()).execute().body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != data && data.getStatus() == 0) {
                syncFavorites(data.getChannelList(), messageDetail);
            }

            // Queried after the sync so the result reflects the server list when the fetch
            // succeeded.
            list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq(messageDetail.getUid())).queryList();
        }

        List<Channel> channels = new ArrayList<>();

        for (CollectionChannel collectionChannel : list) {

            Channel channel = new Channel();

            channel.setChannelId(collectionChannel.getChannelId());
            channel.setChannelName(collectionChannel.getChannelName());
            channel.setChannelLogo(collectionChannel.getChannelLogo());
            channel.setCreateTime(collectionChannel.getCreateTime());

            channels.add(channel);
        }

        return channels;
    }


    /**
     * Makes the local rows under the user's uid match the server list, then uploads favorites
     * saved without a uid. For example, with server channels [A, B] and local uid rows [B, C], A
     * is inserted, B is updated and C is deleted.
     */
    public static void syncFavorites(List<ChannelInfo> data, MessageDetail messageDetail) {

        // The snapshot is taken before the upserts, so rows created in the loop below are never
        // candidates for deletion.
        List<CollectionChannel> list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq(messageDetail.getUid())).queryList();


        // A null server list is treated as empty, which deletes every row under this uid in the
        // removal loop.
        if (data == null) {
            data = new ArrayList<>();
        }

        for (ChannelInfo channel : data) {


            // The lookup matches on channelId under any uid. A favorite saved without a uid that
            // the server already lists is therefore re-tagged with the user's uid instead of
            // duplicated, and it is not uploaded again below.
            CollectionChannel dbChannel = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.channelId.eq(channel.getChannelId()))
                    .querySingle();

            if (null == dbChannel) {
                dbChannel = new CollectionChannel();

                dbChannel.setCreateTime(channel.getCreateTime());
                dbChannel.setChannelName(channel.getChannelName());
                dbChannel.setChannelId(channel.getChannelId());
                dbChannel.setChannelLogo(channel.getChannelLogo());

                dbChannel.setUid(messageDetail.getUid());
                dbChannel.save();


            } else {
                dbChannel.setUid(messageDetail.getUid());
                dbChannel.update();
            }
        }


        // Removes uid rows whose channel id (compared case-insensitively) no longer appears in the
        // server list.
        for (CollectionChannel channel : list) {

            if (!containsChannel(channel, data)) {

                channel.delete();
            }

        }

        // The empty-uid rows left after re-tagging are sent as one JSON array in the "favorites"
        // form field. They are deleted only when the server returns status 0. On an IOException
        // they stay and are sent again on the next sync.
        list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq("")).queryList();

        if (null != list && list.size() > 0) {

            JsonArray array = new JsonArray();

            for (CollectionChannel collectionChannel : list) {

                JsonObject item = new JsonObject();

                item.addProperty("channelId", collectionChannel.getChannelId());
                item.addProperty("channelName", collectionChannel.getChannelName());
                item.addProperty("channelLogo", collectionChannel.getChannelLogo());
                array.add(item);
            }


            FormBody requestBody = new FormBody.Builder()
                    .add("favorites", array.toString())
                    .build();

            try {
                BaseResponse baseResponse = ApiManager.getInstance().getApiService().addFavorite(messageDetail.getUserToken(), requestBody).execute().body();

                if (null != baseResponse && baseResponse.getStatus() == 0) {

                    // 清除本地数据
                    SQLite.delete().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq("")).execute();


                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * Linear scan over the server list; channel ids match regardless of case.
     */
    private static boolean containsChannel(CollectionChannel channel, List<ChannelInfo> data) {

        for (ChannelInfo baseChannel : data) {

            if (channel.getChannelId().equalsIgnoreCase(baseChannel.getChannelId())) {
                return true;
            }

        }


        return false;
    }


    /**
     * Same scheduling as addFavoriteAsync: removeFavorite's work runs on an io thread and the
     * result is delivered on the main thread.
     */
    @SuppressLint("CheckResult")
    public static Observable<BaseResponse> removeFavoriteAsync(final Channel channel) {

        return removeFavorite(channel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Same fetch-and-sync path as getFavorites, but returns the database rows themselves, ordered
     * newest createTime first.
     */
    public static List<CollectionChannel> getFavoriteEntities() {

        MessageDetail messageDetail = SQLite.select().from(MessageDetail.class).querySingle();

        List<CollectionChannel> list;

        if (messageDetail == null) {
            list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq("")).queryList();
        } else {
            ChannelListData data = null;

            try {


                data = ApiManager.getInstance().getApiService().listFavorites(messageDetail.getUserToken()).execute().body();

            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != data && data.getStatus() == 0) {
                syncFavorites(data.getChannelList(), messageDetail);
            }

            list = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.uid.eq(messageDetail.getUid())).queryList();
        }
        // Descending by createTime. For example, times 5, 9 and 7 come out as 9, 7, 5.
        Collections.sort(list, new Comparator<CollectionChannel>() {
            @Override
            public int compare(CollectionChannel lhs, CollectionChannel rhs) {

                // Equal times compare as 0, so ties keep their query order.
                return lhs.getCreateTime() > rhs.getCreateTime() ? -1 : (lhs.getCreateTime() < rhs.getCreateTime() ? 1 : 0);
            }
        });

        if(list == null){
            list = new ArrayList<>();
        }

        return list;
    }


    /**
     * 添加收藏列表
     */
    @SuppressLint("CheckResult")
    public static Observable<BaseResponse> addFavorite(final Channel channel) {

        // The work runs when the Observable is subscribed, on whatever thread subscribes unless a
        // scheduler is applied, as addFavoriteAsync does.
        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse> e) throws Exception {


                MessageDetail messageDetail = SQLite.select().from(MessageDetail.class).querySingle();

                CollectionChannel collectionChannel;

                // Without a MessageDetail row, the favorite is upserted among the empty-uid rows.
                // Re-adding an existing channel only refreshes its createTime, which moves it to
                // the top of getFavoriteEntities' order.
                if (messageDetail == null) {
                    collectionChannel = SQLite.select().from(CollectionChannel.class).where(CollectionChannel_Table.channelId.eq(channel.getChannelId()), CollectionChannel_Table.uid.eq("")).querySingle();


                    if (null != collectionChannel) {
                        collectionChannel.setCreateTime(TimeUtils.getCurrentServerTime());
                        collectionChannel.update();
                    } else {
                        collectionChannel = new CollectionChannel();
                        collectionChannel.setChannelId(channel.getChannelId());
                        collectionChannel.setChannelName(channel.getChannelName());
                        collectionChannel.setChannelLogo(channel.getChannelLogo());
                        collectionChannel.setCreateTime(TimeUtils.getCurrentServerTime());
                        collectionChannel.setUid("");
                        collectionChannel.save();
                    }


                    BaseResponse localResult = new BaseResponse();
                    localResult.setStatus(0);

                    // The local result is emitted without onComplete.
                    e.onNext(localResult);

                } else {


                    // A single-item array in the same "favorites" format that syncFavorites uses
                    // for its bulk upload.
                    JsonArray array = new JsonArray();
                    JsonObject item = new JsonObject();

                    item.addProperty("channelId", channel.getChannelId());
                    item.addProperty("channelName", channel.getChannelName());
                    item.addProperty("channelLogo", channel.getChannelLogo());
                    array.add(item);


                    FormBody requestBody = new FormBody.Builder()
                            .add("favorites", array.toString())
                            .build();

                    try {
                        BaseResponse baseResponse = ApiManager.getInstance().getApiService().addFavorite(messageDetail.getUserToken(), requestBody).execute().body();

                        // The row keyed by channelId and the user's uid is inserted or has its
                        // createTime refreshed, and only after the server returns status 0.
                        if (null != baseResponse && baseResponse.getStatus() == 0) {
                            collectionChannel = SQLite
                                    .select()
                                    .from(CollectionChannel.class)
                                    .where(CollectionChannel_Table.channelId.eq(channel.getChannelId()), CollectionChannel_Table.uid.eq(messageDetail.getUid()))
                                    .querySingle();

                            if (null == collectionChannel) {

                                collectionChannel = new CollectionChannel();
                                collectionChannel.setChannelId(channel.getChannelId());
                                collectionChannel.setChannelName(channel.getChannelName());
                                collectionChannel.setChannelLogo(channel.getChannelLogo());
                                collectionChannel.setUid(messageDetail.getUid());
                                collectionChannel.setCreateTime(TimeUtils.currentTimeMillisSynced());

                                collectionChannel.save();
                            } else {
                                collectionChannel.setCreateTime(TimeUtils.currentTimeMillisSynced());
                                collectionChannel.update();
                            }
                        }
                        // Emits the server response even when its status is non-zero, so callers
                        // must check the status. A null body is passed to onNext, which RxJava
                        // rejects. onComplete is never called, and an IOException is logged and
                        // passed to onError.
                        e.onNext(baseResponse);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        e.onError(e1);
                    }
                }

            }
        });

    }


    /**
     * 移除收藏频道
     */
    @SuppressLint("CheckResult")
    public static Observable<BaseResponse> removeFavorite(final Channel channel) {

        return Observable.create(new ObservableOnSubscribe<BaseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponse> e) throws Exception {


                MessageDetail messageDetail = SQLite.select().from(MessageDetail.class).querySingle();

                // Without a MessageDetail row, only the empty-uid row for this channel is deleted.
                // Status 0 is emitted even when no row matched.
                if (messageDetail == null) {

                    SQLite.delete()
                            .from(CollectionChannel.class)
                            .where(CollectionChannel_Table.channelId.eq(channel.getChannelId()), CollectionChannel_Table.uid.eq(""))
                            .execute();

                    BaseResponse localResult = new BaseResponse();
                    localResult.setStatus(0);

                    e.onNext(localResult);


                } else {


                    try {
                        // The local row is removed only after the server confirms with status 0.
                        // On IOException the error is passed to onError.
                        BaseResponse baseResponse = ApiManager.getInstance().getApiService().deleteFavorite(messageDetail.getUserToken(), channel.getChannelId()).execute().body();


                        if (null != baseResponse && baseResponse.getStatus() == 0) {

                            SQLite.delete()
                                    .from(CollectionChannel.class)
                                    .where(CollectionChannel_Table.channelId.eq(channel.getChannelId()), CollectionChannel_Table.uid.eq(messageDetail.getUid()))
                                    .execute();

                        }
                        // As in addFavorite, the response is emitted whatever its status, so
                        // callers must check it.
                        e.onNext(baseResponse);

                    } catch (IOException e1) {
                        e1.printStackTrace();
                        e.onError(e1);
                    }

                }

            }
        });

    }
}
