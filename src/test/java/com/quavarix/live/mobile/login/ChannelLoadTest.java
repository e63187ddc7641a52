package com.quavarix.live.mobile.login;

import static com.quavarix.live.mobile.TestUtil.await;
import static com.quavarix.live.mobile.TestUtil.categoryIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.loader.CategoryLoadTask;
import com.quavarix.live.mobile.util.ApiUrls;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

/**
 * The live tab's category and channel load (login.ChannelRepository): from the server, then from
 * its cache while the server's data version is unchanged, and from the bundled data when the
 * server can't be reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoadTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * Only the first CategoryLoadTask emitted is returned; await blocks until it arrives.
     */
    private static CategoryLoadTask load() {
        final List<CategoryLoadTask> tasks = new ArrayList<>();
        new ChannelRepository().fetchChannels().subscribe(tasks::add);
        await(() -> !tasks.isEmpty());
        return tasks.get(0);
    }

    @Test
    public void serverDataIsCachedAndReusedWhileItsVersionHolds() {
        // 330000 picks 浙江 as the province category placed second.
        AppPrefs.setProvinceCodeInfo("330000");
        CategoryLoadTask first = load();

        // Favourites and the current province come first, sports last, shopping is hidden.
        assertEquals("[100000, 99995, 1, 2, 5, 10000]", categoryIds(first.getCategories()).toString());
        Category province = first.getCategories().get(1);
        assertEquals("浙江", province.getName());
        assertEquals("5", province.getChannels().get(0).getChannelId());
        // The last-watched channel (default "1") is the one to play.
        assertEquals("1", first.getCurrentChannel().getChannelId());
        // Index 2 is category "1" in the order above, the category holding the last-watched
        // channel.
        assertEquals(2, first.getCategoryIndex());
        assertEquals(0, first.getChannelIndex());
        // The second load sends this version, and the unchanged answer makes the cache supply the
        // lists.
        assertEquals("20261201", AppPrefs.getChannelAndClassesVersion());
        assertTrue(new File(App.getInstance().getFilesDir(), "channel_data.json").exists());

        // Same version: the server sends no lists, and the cache fills them.
        CategoryLoadTask second = load();
        assertEquals(categoryIds(first.getCategories()), categoryIds(second.getCategories()));
        // Index 4 is category "5"; its 4 channels can only come from the cache file here.
        assertEquals(4, second.getCategories().get(4).getChannels().size());
    }

    @Test
    public void unreachableServerFallsBackToTheBundledData() throws Exception {
        String liveHost = ApiUrls.liveHost;
        // Started and shut down, the server leaves a URL nothing listens on, so the load fails at
        // connect time instead of getting an error reply.
        MockWebServer closed = new MockWebServer();
        closed.start();
        closed.shutdown();
        try {
            ApiUrls.liveHost = closed.url("/").toString();
            CategoryLoadTask task = load();
            List<String> ids = categoryIds(task.getCategories());
            assertEquals("100000", ids.get(0));
            assertTrue(ids.contains("1") && ids.contains("2") && ids.contains("5"));
            Channel current = task.getCurrentChannel();
            assertEquals("1", current.getChannelId());
            // With no cache, the stored version is cleared so the next server load refreshes.
            assertEquals("", AppPrefs.getChannelAndClassesVersion());
        } finally {
            // liveHost is static; restoring it keeps later tests on the usual server.
            ApiUrls.liveHost = liveHost;
        }
    }
}
