package com.quavarix.live.mobile.login;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;

import com.quavarix.live.mobile.bean.BroadcastInfoResult;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's sync (ChannelSync): server broadcasts become SystemMessage rows once, and
 * the rows the user may see come back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSyncTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    private static BroadcastInfoResult sync() {
        final List<BroadcastInfoResult> results = new ArrayList<>();
        // Only the first emitted result is returned; await blocks until it arrives.
        ChannelSync.fetchBroadcasts().subscribe(results::add);
        await(() -> !results.isEmpty());
        return results.get(0);
    }

    private static List<String> titles(List<SystemMessage> messages) {
        List<String> titles = new ArrayList<>();
        for (SystemMessage message : messages) {
            titles.add(message.getTitle());
        }
        return titles;
    }

    @Test
    public void broadcastsAreStoredOnceAndHiddenOnesStayHidden() {
        BroadcastInfoResult first = sync();
        // Broadcasts 1 and 2 are live now; the stand-in no longer sends the expired one.
        assertEquals(0, first.getStatus());
        assertEquals(2, first.getChannels().size());
        assertEquals("[欢迎使用, 节目预告]", titles(first.getChannels()).toString());
        // Broadcasts are stored with an empty uid.
        assertEquals("", first.getChannels().get(0).getUid());

        // The user deletes one message: it is kept locally with show=false.
        SystemMessage deleted = first.getChannels().get(0);
        // show is a string, "false", not a boolean; update() persists it so the next sync filters
        // the row.
        deleted.setShow("false");
        deleted.update();

        BroadcastInfoResult second = sync();
        // The hidden row stays out even though the server still sends that broadcast.
        assertEquals("[节目预告]", titles(second.getChannels()).toString());
        // A second sync inserts nothing again.
        assertEquals(2, SQLite.select().from(SystemMessage.class).queryList().size());
    }
}
