/*
 * Checks ChannelRepository.fetchUserChannelList against rows in the DBFlow database. refresh
 * subscribes and blocks until the first ChannelListData arrives, and favourite saves a
 * CollectionChannel row under a given uid. Being signed out means there is no MessageDetail row;
 * the signed-in case saves one holding a session obtained through real ApiService calls, so the
 * result depends on both the stored user and the server.
 */
package com.quavarix.live.mobile.login;

import static com.quavarix.live.mobile.TestUtil.await;
import static com.quavarix.live.mobile.TestUtil.channelIds;
import static org.junit.Assert.assertEquals;

import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.bean.TokenInfo;
import com.quavarix.live.mobile.bean.UserInfo;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannel_Table;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiService;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * The live tab's favourites refresh (ChannelRepository.fetchUserChannelList): the local list when
 * signed out, the server's list (kept in the database) when signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesRefreshTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * Only the first emission is used; await blocks until the subscriber has added it.
     */
    private static ChannelListData refresh() {
        final List<ChannelListData> results = new ArrayList<>();
        new ChannelRepository().fetchUserChannelList().subscribe(results::add);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    /**
     * uid "" marks a favourite kept while signed out; a non-empty uid ties the row to that user.
     */
    private static void favourite(String channelId, String uid) {
        CollectionChannel row = new CollectionChannel();
        row.setChannelId(channelId);
        row.setChannelName("channel " + channelId);
        row.setUid(uid);
        row.save();
    }

    @Test
    public void signedOutUsesTheLocalFavourites() {
        favourite("3", "");
        // Stored under user "77", so while signed out it must not be returned; the expected list
        // is [3] alone.
        favourite("5", "77");
        ChannelListData data = refresh();
        assertEquals(0, data.getStatus());
        assertEquals("[3]", channelIds(data.getChannels()).toString());
    }

    @Test
    public void signedInTakesTheServerListIntoTheDatabase() throws Exception {
        // A session with the user server, as the WeChat sign-in gets it.
        ApiService api = ApiManager.getInstance().getApiService();
        // The ticket's token goes to deviceLogin, whose reply gives the session token and uid used
        // by every later call.
        TokenInfo ticket = api.weixinLoginCallback("uFav1", "oFav1", "", "Fav", "dev-1").execute().body();
        UserInfo info = api.deviceLogin(ticket.getToken(), "dev-1").execute().body();
        FormBody favourites = new FormBody.Builder()
                .add("favorites", "[{\"channelId\":\"4\",\"channelName\":\"湖南卫视\",\"channelLogo\":\"\"}]").build();
        // Status 0: the server accepted channel 4 as this user's only favourite.
        assertEquals(0, api.addFavorite(info.getToken(), favourites).execute().body().getStatus());

        // Saving this row is what makes the refresh treat the user as signed in.
        MessageDetail user = new MessageDetail();
        user.setUid(info.getUid());
        user.setUserToken(info.getToken());
        user.save();
        // A local signed-out favourite that must not show up in the signed-in result.
        favourite("3", "");

        ChannelListData data = refresh();
        assertEquals(0, data.getStatus());
        assertEquals("[4]", channelIds(data.getChannels()).toString());
        // Exactly one row is stored under the user's uid: the server's channel 4.
        assertEquals(1, SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannel_Table.uid.eq(info.getUid())).queryList().size());

        // A session the server no longer knows gives the refresh error.
        user.setUserToken("expired");
        // Only the token changes; the uid stays the same, so the refresh still runs as signed in.
        user.update();
        data = refresh();
        assertEquals(-1, data.getStatus());
        assertEquals("刷新收藏出错", data.getMsg());
    }
}
