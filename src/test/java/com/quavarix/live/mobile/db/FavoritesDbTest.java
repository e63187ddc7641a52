/*
 * Exercises CollectionChannel.isCollected against the DBFlow tables. A favourite counts for the
 * signed-in user, identified by a saved MessageDetail row, or for favourites saved with an empty
 * uid when there is no such row. setUp initialises FlowManager and empties both tables, so the
 * test starts signed out with no favourites. The test then switches between signed out and signed
 * in by saving and deleting the MessageDetail row.
 */
package com.quavarix.live.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The local favourites, stored and read through the DBFlow adapters on SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesDbTest {

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FlowManager.init(new FlowConfig.Builder(context).build());
        // Clears rows that an earlier test may have left, since isCollected depends on both
        // tables.
        SQLite.delete(CollectionChannel.class).execute();
        SQLite.delete(MessageDetail.class).execute();
    }

    private static CollectionChannel favorite(String channelId, String uid) {
        CollectionChannel channel = new CollectionChannel();
        channel.setChannelId(channelId);
        channel.setChannelName("name" + channelId);
        channel.setCreateTime(1000L);
        channel.setUid(uid);
        channel.save();
        return channel;
    }

    @Test
    public void favouritesBelongToTheSignedInUserOrToNobody() {
        CollectionChannel signedOut = favorite("7", "");
        assertTrue(signedOut.getId() > 0);
        assertTrue(CollectionChannel.isCollected("7"));

        MessageDetail user = new MessageDetail();
        user.setUid("u1");
        user.setUserToken("token1");
        user.save();
        // Once a user row exists, the empty-uid favourite no longer counts, because lookups now
        // use uid u1.
        assertFalse(CollectionChannel.isCollected("7"));

        favorite("7", "u1");
        assertTrue(CollectionChannel.isCollected("7"));
        List<CollectionChannel> rows = SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannel_Table.uid.eq("u1")).queryList();
        assertEquals(1, rows.size());
        assertEquals("name7", rows.get(0).getChannelName());
        assertEquals(1000L, rows.get(0).getCreateTime());

        // Removing u1's own favourite clears it for u1, even though the signed-out row for the
        // same channel still exists.
        rows.get(0).delete();
        assertFalse(CollectionChannel.isCollected("7"));
        user.delete();
        // Deleting the user makes lookups fall back to the empty uid, where the untouched
        // signed-out favourite counts again.
        assertTrue(CollectionChannel.isCollected("7"));
    }
}
