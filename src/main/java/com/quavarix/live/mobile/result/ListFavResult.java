/*
 * Reconciles a logged-in user's favorite channels with the server list and loads the local
 * favorites. parseResponse stores the server ChannelListData, and prepareData then reads the
 * single MessageDetail row. With no user it just loads the rows whose uid is empty. With a user it
 * first syncs: server channels are inserted or claimed for the user's uid, local rows of that uid
 * missing from the server are deleted, and leftover logged-out favorites are sent to the server
 * with AddFavoritesRequest.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannelAdapter2;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.request.AddFavoritesRequest;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

public class ListFavResult extends BaseJsonResult<ChannelListData> {

    protected ChannelListData favData;
    private List<CollectionChannel> favorites;


    public ListFavResult(Context context) {
        super(context);
    }

    private void syncFavorites(List<ChannelInfo> channelInfo, MessageDetail messageDetail) {
        //查询出所有已经收藏的频道
        List<CollectionChannel> favorites = SQLite.select().from(CollectionChannel.class).where(CollectionChannelAdapter2.UID.eq(messageDetail.getUid())).queryList();
        // An empty server list returns here, before both the deletion pass and the upload of
        // logged-out favorites.
        if (channelInfo == null || channelInfo.size() == 0) {
            return;
        }
        //同步本地数据库与服务端相交的部分
        for (ChannelInfo cr : channelInfo) {
            //查询对应收藏信息是否已存在于数据库
            CollectionChannel collectionChannel = SQLite.select().from(CollectionChannel.class)
                    .where(CollectionChannelAdapter2.CHANNEL_ID.eq(cr.getChannelId()))
                    .querySingle();
            if (collectionChannel == null) {
                collectionChannel = new CollectionChannel();
                collectionChannel.setCreateTime(cr.getCreateTime());
                collectionChannel.setChannelName(cr.getChannelName());
                collectionChannel.setChannelId(cr.getChannelId());
                collectionChannel.setChannelLogo(cr.getChannelLogo());
                collectionChannel.setUid(messageDetail.getUid());
                collectionChannel.save();
            } else {
                collectionChannel.setUid(messageDetail.getUid());
                collectionChannel.update();
            }
        }
        //删除服务端已不存在的收藏
        for (CollectionChannel cc : favorites) {
            if (containsFavorite(cc, channelInfo)) {
                continue;
            } else {
                cc.delete();
            }
        }

        //同步未登录状态下用户添加的频道
        List<CollectionChannel> collectionChannels = SQLite.select().from(
                CollectionChannel.class).where(CollectionChannelAdapter2.UID.eq("")).queryList();
        if (collectionChannels != null && collectionChannels.size() > 0) {
            //先同步到服务器
            PlayRecordSaveResult result = new PlayRecordSaveResult(App.getInstance(), collectionChannels);
            new AddFavoritesRequest(App.getInstance(), result, collectionChannels, messageDetail.getUserToken()).execute();
        }
    }

    /**
     * Ids are compared case-insensitively, so a local "ab12" matches "AB12" from the server.
     */
    public boolean containsFavorite(CollectionChannel info, List<ChannelInfo> channelInfo) {
        for (ChannelInfo ii : channelInfo) {
            if (info.getChannelId().equalsIgnoreCase(ii.getChannelId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean prepareData() {
        //首先获取用户信息
        MessageDetail messageDetail = SQLite.select()
                .from(MessageDetail.class).querySingle();

        Where<CollectionChannel> from = null;

        if (messageDetail == null) {
            from = SQLite.select().from(CollectionChannel.class).where(CollectionChannelAdapter2.UID.eq(""));
        } else {

            // favData must already be set by parseResponse, because its channel list is read
            // directly here.
            syncFavorites(favData.getChannelList(), messageDetail);

            from = SQLite.select().from(CollectionChannel.class).where(CollectionChannelAdapter2.UID.eq(messageDetail.getUid()));
        }

        favorites = from.queryList();


        return true;
    }

    @Override
    protected boolean parseResponse(ChannelListData response) throws Exception {
        this.favData = response;
        return true;
    }
}
