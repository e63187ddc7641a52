package com.solvomex.assistant;

import static com.quavarix.live.mobile.TestUtil.channelIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.TokenInfo;
import com.quavarix.live.mobile.bean.UserInfo;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannel_Table;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.network.ApiService;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.solvomex.assistant.channel.ChannelFavorites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites store: the local database when signed out, the server and the database when signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantFavoritesTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * Collects the channel ids of the rows stored under one uid, in query order; the empty uid
     * selects the signed-out rows.
     */
    private static List<String> rows(String uid) {
        List<String> ids = new ArrayList<>();
        for (CollectionChannel row : SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannel_Table.uid.eq(uid)).queryList()) {
            ids.add(row.getChannelId());
        }
        return ids;
    }

    @Test
    public void signedOutFavouritesStayInTheDatabase() {
        Channel channel = new Channel("4", "湖南卫视", null, null);
        // Status 0 is the success value every add and remove in these tests is checked against.
        assertEquals(0, ChannelFavorites.addFavorite(channel).blockingFirst().getStatus());
        // Signed out, the row is saved with an empty uid.
        assertEquals("[4]", rows("").toString());
        assertEquals("[4]", channelIds(ChannelFavorites.getFavorites()).toString());

        assertEquals(0, ChannelFavorites.removeFavorite(channel).blockingFirst().getStatus());
        assertTrue(ChannelFavorites.getFavorites().isEmpty());
    }

    @Test
    public void favouritesWithEqualTimesSortNewestFirst() {
        // Each digit becomes one row's createTime, so the 32 rows share only the times 0, 1 and 2
        // and many ties have to be ordered.
        String times = "11010021022120021222211002102022";
        for (int i = 0; i < times.length(); i++) {
            CollectionChannel row = new CollectionChannel();
            row.setChannelId(String.valueOf(100 + i));
            row.setChannelName("c" + i);
            row.setUid("");
            // Subtracting '0' turns the digit character into its number: the first row, id 100,
            // gets time 1 and the third, id 102, gets 0.
            row.setCreateTime(times.charAt(i) - '0');
            row.save();
        }
        List<CollectionChannel> sorted = ChannelFavorites.getFavoriteEntities();
        // Every row comes back, ties included.
        assertEquals(times.length(), sorted.size());
        for (int i = 1; i < sorted.size(); i++) {
            // Only the times are compared: each must be no greater than the one before, so rows
            // with equal times may stand in any order.
            assertTrue(sorted.get(i - 1).getCreateTime() >= sorted.get(i).getCreateTime());
        }
    }

    @Test
    public void signedInFavouritesGoToTheServerAndTheSignedOutOnesFollow() throws Exception {
        ApiService api = ApiManager.getInstance().getApiService();
        // A WeChat callback with test ids yields a ticket whose token deviceLogin trades for the
        // user's uid and session token.
        TokenInfo ticket = api.weixinLoginCallback("uFavA", "oFavA", "", "FavA", "dev-a").execute().body();
        UserInfo info = api.deviceLogin(ticket.getToken(), "dev-a").execute().body();
        // Kept while signed out: uploaded to the account by the next sync.
        assertEquals(0, ChannelFavorites.addFavorite(new Channel("3", "CCTV-13", null, null)).blockingFirst().getStatus());
        // Saving this row is what signs the user in for ChannelFavorites in the steps below.
        MessageDetail user = new MessageDetail();
        user.setUid(info.getUid());
        user.setUserToken(info.getToken());
        user.save();

        Channel channel = new Channel("4", "湖南卫视", null, null);
        assertEquals(0, ChannelFavorites.addFavorite(channel).blockingFirst().getStatus());
        // The new favourite is stored under the account uid, not the empty one.
        assertEquals("[4]", rows(info.getUid()).toString());

        assertEquals("[4]", channelIds(ChannelFavorites.getFavorites()).toString());
        // By this point no row is left under the empty uid; channel 3 is on the server instead.
        assertTrue(rows("").isEmpty());
        List<String> server = new ArrayList<>();
        for (ChannelInfo item : api.listFavorites(info.getToken()).execute().body().getChannelList()) {
            server.add(item.getChannelId());
        }
        // The server lists 4 before 3.
        assertEquals("[4, 3]", server.toString());
        // This read now includes 3, where the read above returned only 4.
        assertEquals("[4, 3]", channelIds(ChannelFavorites.getFavorites()).toString());

        assertEquals(0, ChannelFavorites.removeFavorite(channel).blockingFirst().getStatus());
        // Removing 4 leaves the uploaded 3.
        assertEquals("[3]", channelIds(ChannelFavorites.getFavorites()).toString());
    }
}
