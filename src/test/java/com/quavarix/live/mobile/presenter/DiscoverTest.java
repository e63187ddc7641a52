/*
 * Exercises CollectPresenter through a recording View that keeps the last value each show method
 * receives and gathers both kinds of error in one list. Results arrive asynchronously, so each
 * test calls the presenter and then awaits until the matching field is no longer null. Search
 * history is written with saveSearchHistory, read with loadSearchHistory and emptied with
 * clearSearchHistory; the tests check that it keeps one row per channel id, lists the newest first
 * and shows at most ten.
 */
package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.contract.DiscoverContract;
import com.quavarix.live.mobile.db.ConfigRecord;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab's logic (CollectPresenter over FavoriteRepository): search, hot search, the
 * recommended data and the local search history.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * Fields start out null, and the await conditions read null as "not delivered yet".
     */
    static class View implements DiscoverContract.CollectView {
        HomeData discover;
        List<ConfigRecord> history;
        List<ChannelInfo> hot;
        List<ChannelInfo> found;
        /**
         * Hot-search and search errors share this list, so one isEmpty check covers both.
         */
        final List<String> errors = new ArrayList<>();

        @Override
        public void showDiscoverData(HomeData homeData) {
            discover = homeData;
        }

        @Override
        public void showSearchHistory(List<ConfigRecord> tags) {
            history = tags;
        }

        @Override
        public void showHotSearch(List<ChannelInfo> tags) {
            hot = tags;
        }

        @Override
        public void showHotSearchError(String error) {
            errors.add(error);
        }

        @Override
        public void showSearchResult(List<ChannelInfo> result) {
            found = result;
        }

        @Override
        public void showSearchError(String error) {
            errors.add(error);
        }
    }

    @Before
    public void setUp() {
        StandIns.start();
    }

    /**
     * Maps channels to their ids so a whole list compares as one string such as "[1, 4, 5, 2]".
     */
    private static List<String> ids(List<ChannelInfo> channels) {
        List<String> ids = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            ids.add(channel.getChannelId());
        }
        return ids;
    }

    @Test
    public void searchHotSearchAndRecommendations() {
        View view = new View();
        CollectPresenter presenter = new CollectPresenter();
        presenter.attachView(view);

        // Three loads run at the same time; the await below waits for all three fields to be set.
        presenter.search("cctv");
        presenter.loadHotSearch();
        presenter.loadDiscoverData();
        await(() -> view.found != null && view.hot != null && view.discover != null);

        assertTrue(view.errors.isEmpty());
        assertTrue(!view.found.isEmpty());
        for (ChannelInfo channel : view.found) {
            // Every hit must contain the query; lowering the name makes the match ignore case,
            // e.g. "CCTV-1" matches "cctv".
            assertTrue(channel.getChannelName().toLowerCase().contains("cctv"));
        }
        // Compared as an exact sequence, so the hot-search order must come through unchanged.
        assertEquals("[1, 4, 5, 2]", ids(view.hot).toString());
        assertEquals("4", view.discover.getRecommendInfo().get(0).getChannelId());
    }

    @Test
    public void searchHistoryKeepsOneRowPerChannelAndClears() {
        View view = new View();
        CollectPresenter presenter = new CollectPresenter();
        presenter.attachView(view);

        presenter.saveSearchHistory("1", "CCTV-1 综合");
        presenter.saveSearchHistory("3", "湖南卫视");
        // Saving channel 1 a second time must not add a second row.
        presenter.saveSearchHistory("1", "CCTV-1 综合");
        // An empty channel id: with only two rows expected, this one is not kept.
        presenter.saveSearchHistory("", "empty id");
        presenter.loadSearchHistory();
        await(() -> view.history != null);
        assertEquals(2, view.history.size());
        // Channel 3 comes first, so the repeated save of channel 1 did not move it ahead.
        assertEquals("湖南卫视", view.history.get(0).getKeyword());
        assertEquals("1", view.history.get(1).getChannelId());

        presenter.clearSearchHistory();
        // Checked without await: clearing updates the view at once.
        assertTrue(view.history.isEmpty());
        // Reset to null so the await below waits for a fresh delivery instead of seeing the list
        // just cleared.
        view.history = null;
        presenter.loadSearchHistory();
        await(() -> view.history != null);
        assertTrue(view.history.isEmpty());
    }

    @Test
    public void searchHistoryShowsTheTenNewest() {
        View view = new View();
        CollectPresenter presenter = new CollectPresenter();
        presenter.attachView(view);
        // Eleven distinct channels, one more than the history shows.
        for (int i = 1; i <= 11; i++) {
            presenter.saveSearchHistory(String.valueOf(i), "频道" + i);
        }
        presenter.loadSearchHistory();
        await(() -> view.history != null);
        // 11 saved and 10 shown, with the newest save, "11", first.
        assertEquals(10, view.history.size());
        assertEquals("11", view.history.get(0).getChannelId());
    }
}
