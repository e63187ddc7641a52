/*
 * Drives PlayPresenter through a recording View that turns each callback into a short string in
 * events, so tests assert on the order of channel, source and play events. setUp loads the
 * categories once and sets the page to the custom category "10000", and the page decides whether
 * flagged channels may play. Source URLs are resolved 30 ms after a switch, so resolve() advances
 * the paused main looper by that much, while longer idleFor calls drive the 15 s switch timer.
 * Source lists come back from background threads, so tests await the first "source" event before
 * resolving.
 */
package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static com.quavarix.live.mobile.TestUtil.categoryIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.contract.PlayContract;
import com.quavarix.live.mobile.util.ApiUrls;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Playing a channel on the live tab (PlayPresenter): its sources from the server, switching
 * between them by hand and after 15 s without a start, the retry limit of a single source, and
 * loading the categories again after a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceSwitchTest {

    /**
     * Records only the callbacks the tests check; the others are left empty.
     */
    static class View implements PlayContract.PlayView {
        List<Category> categories;
        int page;
        final List<String> events = new ArrayList<>();

        @Override
        public void onCategoriesLoaded(List<Category> categories, Channel channel, int categoryIndex, int channelIndex) {
            this.categories = categories;
        }

        @Override
        public void onChannelLoaded(Channel channel, int categoryIndex, int channelIndex) {
            // A null channel is recorded as "null", so that case still appears as an event.
            events.add("channel " + (channel == null ? null : channel.getChannelId()) + " " + categoryIndex + " " + channelIndex);
        }

        @Override
        public void onChannelListUpdated(List<Channel> channels) {
        }

        @Override
        public int getCurrentPageIndex() {
            // Read by the presenter as an index into the category list; setUp and some tests
            // change it.
            return page;
        }

        @Override
        public void onPlaySourceChanged(String url) {
            // Keeps the text from "/live/" on, so events do not depend on the host; every played
            // url must contain "/live/", because indexOf's -1 would make substring throw.
            events.add("play " + url.substring(url.indexOf("/live/")));
        }

        @Override
        public void showSourceIndex(int index, int count) {
            // The index counts from zero: "source 0/2" is the first of two sources.
            events.add("source " + index + "/" + count);
        }

        @Override
        public void showNoSource() {
            events.add("no source");
        }

        @Override
        public void showNoMoreSource() {
            events.add("no more source");
        }

        @Override
        public void setWatermark(String picUrl) {
        }

        @Override
        public void hideAdvert() {
        }

        @Override
        public void showToast(String msg) {
        }
    }

    private View view;
    private PlayPresenter presenter;

    @Before
    public void setUp() {
        StandIns.start();
        view = new View();
        presenter = new PlayPresenter();
        presenter.attachView(view);
        presenter.loadCategories();
        await(() -> view.categories != null);
        // The custom category is on screen, so channels flagged for it play too.
        view.page = categoryIds(view.categories).indexOf("10000");
    }

    /**
     * Searches every category, skipping those whose channel list is null, and returns the first
     * match, so a channel listed in several categories yields the first category's object.
     */
    private Channel channel(String id) {
        for (Category category : view.categories) {
            if (category.getChannels() != null) {
                for (Channel channel : category.getChannels()) {
                    if (id.equals(channel.getChannelId())) {
                        return channel;
                    }
                }
            }
        }
        throw new AssertionError("no channel " + id);
    }

    /** Lets a source resolve (SourceManager loads 30 ms after a switch). */
    private void resolve() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
    }

    private String last() {
        // The most recent event; it throws if no event has been recorded.
        return view.events.get(view.events.size() - 1);
    }

    @Test
    public void sourcesSwitchByHandAndAfterFifteenSeconds() {
        presenter.playChannel(channel("2"));
        // The source list comes from the server on another thread, so the test waits for it before
        // resolving.
        await(() -> view.events.contains("source 0/2"));
        resolve();
        // The first of the two sources is hd.
        assertEquals("play /live/2/hd.m3u8", last());

        presenter.switchSource(true, false);
        resolve();
        assertEquals("play /live/2/sd.m3u8", last());
        // Past the last source it wraps around, both ways.
        presenter.switchSource(true, false);
        resolve();
        assertEquals("play /live/2/hd.m3u8", last());
        // Going back from hd, at index 0, wraps to sd, the last source.
        presenter.switchSource(false, false);
        resolve();
        assertEquals("play /live/2/sd.m3u8", last());

        // No start within 15 s of a good URL: the next source is tried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // The timer moved on from sd, at index 1, and wrapped to index 0, shown as "source 0/2".
        assertEquals("source 0/2", last());
        resolve();
        // Once playing (the timer cancelled) it stays.
        presenter.cancelTimer();
        int count = view.events.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // No new events in 20 s of looper time.
        assertEquals(count, view.events.size());
    }

    @Test
    public void aLateReplyForThePreviousChannelIsIgnored() throws Exception {
        presenter.playChannel(channel("2"));
        // The channel changes while channel 2's sources are on their way (LiveFragment on a mobile network).
        presenter.updateChannel(channel("4"));
        // About 1 s of polling, long enough for a late reply to be delivered if it were going to
        // be.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The event list is the failure message, so an unexpected event shows in the report.
        assertTrue(view.events.toString(), view.events.isEmpty());
        // Channel 4's sources were not filled in either.
        assertNull(channel("4").getSources());
    }

    @Test
    public void aSingleSourceIsRetriedThreeTimes() {
        // Channel 4 has a single source, hence "source 0/1".
        presenter.playChannel(channel("4"));
        await(() -> view.events.contains("source 0/1"));
        resolve();
        // Cleared so the count below covers only the retries.
        view.events.clear();
        for (int i = 0; i < 3; i++) {
            presenter.switchSource(true, true);
            resolve();
        }
        // Each retry adds two events, a source event and a play event, so three retries give 6,
        // and index 5 is the third play.
        assertEquals(6, view.events.size());
        assertTrue(view.events.get(5).startsWith("play /live/4/"));

        // The fourth retry is refused at once, without resolving.
        presenter.switchSource(true, true);
        assertEquals("no more source", last());
        // The count starts over after a refusal.
        presenter.switchSource(true, true);
        assertEquals("source 0/1", last());
    }

    @Test
    public void aFlaggedChannelPlaysOnlyFromTheCustomCategory() {
        // Category "1" is not the custom category, so flagged channels should not play from here.
        view.page = categoryIds(view.categories).indexOf("1");
        presenter.playChannel(channel("2"));
        await(() -> !view.events.isEmpty());
        // Channel 2 is refused outright, and no source list is shown.
        assertEquals("[no source]", view.events.toString());

        presenter.playChannel(channel("4"));
        await(() -> view.events.size() > 1);
        // Channel 4 still plays from this page.
        assertEquals("source 0/1", last());
    }

    @Test
    public void aFailedCategoryLoadCanBeTriedAgain() throws Exception {
        String liveHost = ApiUrls.liveHost;
        MockWebServer server = new MockWebServer();
        // A single queued reply; status 1 is the refusal.
        server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        server.start();
        View view = new View();
        PlayPresenter presenter = new PlayPresenter();
        presenter.attachView(view);
        try {
            // The server refuses the channel list: the load ends in an error.
            ApiUrls.liveHost = server.url("/").toString();
            presenter.loadCategories();
            // Waits on the presenter's loading flag, since a failed load delivers no categories to
            // wait for.
            await(() -> !presenter.isLoadingCategories);
            assertNull(view.categories);
        } finally {
            // The host is restored before the retry, so the second load reaches the usual server.
            ApiUrls.liveHost = liveHost;
            server.shutdown();
        }
        // Retrying on the same presenter shows that the failed load does not stop a later one from
        // delivering categories.
        presenter.loadCategories();
        await(() -> view.categories != null);
    }
}
