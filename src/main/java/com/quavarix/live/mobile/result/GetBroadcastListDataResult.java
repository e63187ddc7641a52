/*
 * Merges server broadcasts into the local SystemMessage table and builds the list that can be
 * shown now. parseResponse only stores the server payload. prepareData then reads the single
 * MessageDetail row to decide whose broadcasts are handled. It either inserts new broadcasts or,
 * when the server sent none, purges expired ones, and finally queries the active rows into the
 * field that getBroadcasts returns. Rows belong to a user through their uid, and an empty uid
 * stands for the logged-out state.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.BroadcastInfo;
import com.quavarix.live.mobile.bean.BroadcastInfoResult;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.mobile.db.SystemMessageAdapter;
import com.quavarix.live.mobile.util.TimeUtils;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.List;

public class GetBroadcastListDataResult extends BaseJsonResult<BroadcastInfoResult> {

    /**
     * Server payload set by parseResponse. prepareData reads it, and a null value leads to the
     * expiry-cleanup branch.
     */
    protected BroadcastInfoResult broadcastData;
    private List<SystemMessage> broadcasts;

    public GetBroadcastListDataResult(Context context) {
        super(context);
    }

    /**
     * Active means a strict time window: with beginTime 1000, endTime 2000 and a synced clock of
     * 1500 the row is returned, but at exactly 1000 or 2000 it is not. Only rows whose show column
     * is the string "true" qualify.
     */
    private List<SystemMessage> queryBroadcasts(final MessageDetail messageDetail) {

        Where<SystemMessage> form = null;

        if (messageDetail != null) {//获取当前用户的广播
            form = SQLite.select().from(SystemMessage.class).where(
                    SystemMessageAdapter.UID.eq(messageDetail.getUid()),//不同账号的类型保存
                    SystemMessageAdapter.SHOW.eq("true"),//可以展示的
                    SystemMessageAdapter.BEGIN_TIME.lessThan(TimeUtils.currentTimeMillisSynced()),//开始时间小于当前时间
                    SystemMessageAdapter.END_TIME.greaterThan(TimeUtils.currentTimeMillisSynced())//结束时间大于当前时间
            );
        } else {//获取未登录用户的广播
            form = SQLite.select().from(SystemMessage.class).where(
                    SystemMessageAdapter.UID.eq(""),//不同账号的类型保存
                    SystemMessageAdapter.SHOW.eq("true"),//可以展示的
                    SystemMessageAdapter.BEGIN_TIME.lessThan(TimeUtils.currentTimeMillisSynced()),//开始时间小于当前时间
                    SystemMessageAdapter.END_TIME.greaterThan(TimeUtils.currentTimeMillisSynced())//结束时间大于当前时间
            );
        }
        //查询所有的广播
        return form.queryList();
    }

    /**
     * Null or empty input does nothing; otherwise every row is deleted inside one database
     * transaction.
     */
    private void deleteBroadcasts(final List<SystemMessage> broadcast) {
        //删除过期广播
        if (broadcast == null || broadcast.size() == 0) {
            return;
        }
        FlowManager.getDatabase(CollectionPlaceholder.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (int i = 0, length = broadcast.size(); i < length; i++) {
                    broadcast.get(i).delete(databaseWrapper);
                }
            }
        });
    }

    /**
     * A broadcast counts as stored when any row has its id, whatever that row's uid. Such a row is
     * left untouched and no second row is made for the current user.
     */
    private void saveBroadcasts(final List<BroadcastInfo> broadcastInfos, final MessageDetail messageDetail) {
        //插入以前未存储过的广播
        FlowManager.getDatabase(CollectionPlaceholder.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                for (BroadcastInfo rv : broadcastInfos) {
                    SystemMessage sm = SQLite.select().from(SystemMessage.class).where(SystemMessageAdapter.BROADCAST_ID.eq(rv.getId())).querySingle();
                    if (sm == null) {//检验以前是否存储过
                        sm = new SystemMessage();
                        sm.setBroadcastId(rv.getId());
                        sm.setTitle(rv.getTitle());
                        sm.setContent(rv.getContent());
                        sm.setBeginTime(rv.getBeginTime());
                        sm.setEndTime(rv.getEndTime());
                        sm.setDuration(rv.getDuration());
                        // The intent object is kept as Gson JSON text, or as the empty string when
                        // absent.
                        sm.setIntentParams(rv.getIntent() != null ? new Gson().toJson(rv.getIntent()) : "");
                        // Read and show flags are stored as the strings "false" and "true", which
                        // is what queryBroadcasts filters on.
                        sm.setRead("false");
                        sm.setShow("true");
                        sm.setUid(messageDetail != null ? messageDetail.getUid() : "");
                        sm.setInsertTime(TimeUtils.currentTimeMillisSynced());
                        sm.save(databaseWrapper);
                    }
                }
            }
        });
    }

    /**
     * Expired means endTime strictly before now, so a row ending exactly now is neither expired
     * nor active. Without a logged-in user the uid filter is dropped, so expired rows of every
     * account are found.
     */
    private List<SystemMessage> queryExpired(final MessageDetail messageDetail) {

        Where<SystemMessage> form = null;

        if (messageDetail != null) {//获取当前用户的广播
            form = SQLite.select().from(SystemMessage.class).where(
                    SystemMessageAdapter.UID.eq(messageDetail.getUid()),//不同账号的类型保存
                    SystemMessageAdapter.END_TIME.lessThan(TimeUtils.currentTimeMillisSynced())//结束时间小于当前时间
            );
        } else//获取所有账号的广播
        {
            form = SQLite.select().from(SystemMessage.class).where(
                    SystemMessageAdapter.END_TIME.lessThan(TimeUtils.currentTimeMillisSynced())//结束时间小于当前时间
            );
        }
        //查询所有过期的广播
        return form.queryList();
    }

    @Override
    protected boolean prepareData() {

        MessageDetail messageDetail = SQLite.select()
                .from(MessageDetail.class).querySingle();

        //如果列表是空的
        if (broadcastData == null || broadcastData.getBroadcastInfos() == null || broadcastData.getBroadcastInfos().size() == 0) {
            //查询出所有过期数据
            List<SystemMessage> expiredList = queryExpired(messageDetail);
            //删除所有过期的广播
            deleteBroadcasts(expiredList);
        } else {
            saveBroadcasts(broadcastData.getBroadcastInfos(), messageDetail);
        }
        // Runs on both branches, so the returned list always reflects the database after this
        // sync.
        broadcasts = queryBroadcasts(messageDetail);
        return true;
    }

    @Override
    protected boolean parseResponse(BroadcastInfoResult response) throws Exception {
        this.broadcastData = response;
        return true;
    }

    public List<SystemMessage> getBroadcasts() {
        return broadcasts;
    }
}
