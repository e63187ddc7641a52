/*
 * Keeps a local table of server broadcasts in step with the server and returns the ones currently
 * showing for the user named in the first MessageDetail row. fetchBroadcasts drives everything:
 * once the request emits, it either inserts broadcasts not yet stored or, when the server sends
 * none, deletes expired rows, then attaches the active rows to the result. All database work runs
 * inside doOnNext, ahead of observeOn, so subscribers get the result on the main thread only after
 * the table has been updated. Inserts and deletes each run in one transaction on the database that
 * CollectionPlaceholder selects.
 */
package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.bean.BroadcastInfo;
import com.quavarix.live.mobile.bean.BroadcastInfoResult;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.mobile.db.SystemMessageAdapter;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.TimeUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

/**
 * Static helpers only; the class holds no state.
 */
public class ChannelSync {
    /**
     * Nothing is subscribed here; the request and database work happen once a caller subscribes.
     * Expired rows are pruned only in a pass where the server returns no broadcasts, so while it
     * keeps sending some, expired rows stay in the table, though the active query filters them
     * out.
     */
    @SuppressLint("CheckResult")
    public static Observable<BroadcastInfoResult> fetchBroadcasts() {
        return ApiManager.getInstance().getApiService().getMultipleBroadcast()
                .doOnNext(new Consumer<BroadcastInfoResult>() {
                    @Override
                    public void accept(BroadcastInfoResult result) throws Exception {
                        // The user name of this row scopes rows by uid. With no row, new broadcasts
                        // get uid "".
                        MessageDetail messageDetail = SQLite.select()
                                .from(MessageDetail.class)
                                .querySingle();
                        if(result != null &&
                                result.getBroadcastInfos() != null &&
                                result.getBroadcastInfos().size() != 0){
                            saveBroadcasts(result.getBroadcastInfos(), messageDetail);
                        }else {
                            List<SystemMessage> expiredBroadcasts = queryExpiredBroadcasts(messageDetail);
                            deleteBroadcasts(expiredBroadcasts);
                        }
                        // The list is rebuilt from the database on every pass, so it includes
                        // broadcasts stored earlier that the server no longer sends, as long as
                        // they are still in their time window and marked shown.
                        result.setChannels(queryActiveBroadcasts(messageDetail));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns early for null or empty input so no transaction is opened; otherwise every row is
     * deleted through the same DatabaseWrapper inside one transaction.
     */
    private static void deleteBroadcasts(final List<SystemMessage> expiredBroadcasts){
        if(expiredBroadcasts == null || expiredBroadcasts.size() == 0){
            return;
        }
        FlowManager.getDatabase(CollectionPlaceholder.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for(int i=0,size = expiredBroadcasts.size(); i<size; ++i){
                            SystemMessage systemMessage = expiredBroadcasts.get(i);
                            systemMessage.delete(databaseWrapper);
                        }
                    }
                });
    }

    /**
     * Inserts only: a broadcast that is already stored keeps its old title, times, read and show
     * state even if the server changed them.
     */
    private static void saveBroadcasts(final List<BroadcastInfo> broadcastInfos, final MessageDetail messageDetail) {
        FlowManager.getDatabase(CollectionPlaceholder.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        for(int i=0,size = broadcastInfos.size(); i<size; ++i){
                            BroadcastInfo broadcastInfo = broadcastInfos.get(i);
                            // The lookup matches on broadcast id alone, across every uid, so a
                            // broadcast already stored under one user name is not stored again
                            // under another.
                            SystemMessage oldBroadcast = SQLite.select()
                                    .from(SystemMessage.class)
                                    .where(SystemMessageAdapter.BROADCAST_ID.eq(broadcastInfo.getId()))
                                    .querySingle();
                            if(oldBroadcast == null){//本地不存在该广播，则保存
                                SystemMessage newBroadcast= new SystemMessage();
                                newBroadcast.setBroadcastId(broadcastInfo.getId());
                                newBroadcast.setTitle(broadcastInfo.getTitle());
                                newBroadcast.setContent(broadcastInfo.getContent());
                                newBroadcast.setBeginTime(broadcastInfo.getBeginTime());
                                newBroadcast.setEndTime(broadcastInfo.getEndTime());
                                newBroadcast.setDuration(broadcastInfo.getDuration());
                                // The intent object is stored as Gson JSON, or "" when the
                                // broadcast has none.
                                newBroadcast.setIntentParams(broadcastInfo.getIntent()!=null?new Gson().toJson(broadcastInfo.getIntent()):"");
                                // New rows start unread and shown, stored as the strings "false"
                                // and "true"; queryActiveBroadcasts matches show on the string
                                // "true".
                                newBroadcast.setRead("false");
                                newBroadcast.setShow("true");
                                newBroadcast.setUid(messageDetail!=null?messageDetail.getUserName():"");
                                // Insert time comes from network time, read once for each new row.
                                newBroadcast.setInsertTime(TimeUtils.getNetworkTime());

                                newBroadcast.save(databaseWrapper);
                            }
                        }
                    }
        });
    }

    /**
     * Active means uid equal to the user name (or "" with no MessageDetail row), show equal to
     * "true", and strictly begin < now < end. Example: begin 100, end 200, now 150 is listed; now
     * 100 or 200 is not. Network time is read separately for each bound, so the two comparisons
     * may use slightly different values.
     */
    private static List<SystemMessage> queryActiveBroadcasts(MessageDetail messageDetail) {
        return (messageDetail!=null? SQLite.select()
                        .from(SystemMessage.class)
                        .where(SystemMessageAdapter.UID.eq(messageDetail.getUserName()), SystemMessageAdapter.SHOW.eq("true"),
                                SystemMessageAdapter.BEGIN_TIME.lessThan(TimeUtils.getNetworkTime()),
                                SystemMessageAdapter.END_TIME.greaterThan(TimeUtils.getNetworkTime())):
                        SQLite.select()
                        .from(SystemMessage.class)
                        .where(SystemMessageAdapter.UID.eq(""), SystemMessageAdapter.SHOW.eq("true"),
                                SystemMessageAdapter.BEGIN_TIME.lessThan(TimeUtils.getNetworkTime()),
                                SystemMessageAdapter.END_TIME.greaterThan(TimeUtils.getNetworkTime())))
                .queryList();
    }

    /**
     * Expired means end < now. With a MessageDetail row only that user's rows match; with none the
     * uid is not filtered, so expired rows of every uid are returned. A row whose end equals now
     * is neither active nor expired at that moment.
     */
    private static List<SystemMessage> queryExpiredBroadcasts(MessageDetail messageDetail) {
        return (messageDetail!=null ? SQLite.select()
                .from(SystemMessage.class)
                .where(SystemMessageAdapter.UID.eq(messageDetail.getUserName()),
                        SystemMessageAdapter.END_TIME.lessThan(TimeUtils.getNetworkTime())):
                SQLite.select()
                        .from(SystemMessage.class)
                        .where(SystemMessageAdapter.END_TIME.lessThan(TimeUtils.getNetworkTime())))
                .queryList();
    }
}
