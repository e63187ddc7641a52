/*
 * Writes the given play records into the local CollectionChannel table, tagging each with the
 * stored user's uid and a synced timestamp. The records come in through the constructor, and
 * handleResult upserts them by channel id. The response body is only kept in user.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannelAdapter2;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.util.TimeUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class PlayRecordSaveResult extends BaseJsonResult<BaseResponse> {

    protected BaseResponse user;
    private List<CollectionChannel> records;

    public PlayRecordSaveResult(Context context, List<CollectionChannel> records) {
        super(context);
        this.records = records;
    }

    @Override
    protected boolean handleResult() {
        // Nothing to store counts as success, so an empty or null list never touches the database.
        if (records == null || records.size() == 0) {
            return true;
        }
        MessageDetail messageDetail = (MessageDetail) SQLite.select().from(MessageDetail.class).querySingle();
        // Without a stored MessageDetail no uid is known, so no record is written, yet the method
        // still returns true.
        if (messageDetail != null) {
            for (CollectionChannel itemChannel : records) {
                CollectionChannel channel = (CollectionChannel) SQLite.select().from(CollectionChannel.class).where(CollectionChannelAdapter2.CHANNEL_ID.eq(itemChannel.getChannelId())).querySingle();
                // For a channel already stored, only program, create time and uid are refreshed,
                // and the other fields of the incoming record are dropped. A new channel saves the
                // incoming object itself.
                if (channel != null) {
                    channel.setProgram(itemChannel.getProgram());
                    channel.setCreateTime(TimeUtils.currentTimeMillisSynced());
                    channel.setUid(messageDetail.getUid());
                    channel.update();
                } else {
                    itemChannel.setCreateTime(TimeUtils.currentTimeMillisSynced());
                    itemChannel.setUid(messageDetail.getUid());
                    itemChannel.save();
                }
            }
        }
        return true;
    }

    @Override
    protected boolean parseData(BaseResponse data) throws Exception {
        this.user = data;
        return true;
    }
}
