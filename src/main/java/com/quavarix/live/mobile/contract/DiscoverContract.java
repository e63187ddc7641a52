/*
 * Groups the view callbacks for the discover page: home data, saved search history records, hot
 * searches and search results, each search request having its own error callback.
 */
package com.quavarix.live.mobile.contract;

import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.db.ConfigRecord;

import java.util.List;

public interface DiscoverContract {

    /**
     * The discover page as CollectPresenter drives it.
     */
    interface CollectView {
        void showDiscoverData(HomeData homeData);

        void showSearchHistory(List<ConfigRecord> tags);

        void showHotSearch(List<ChannelInfo> tags);

        void showHotSearchError(String error);

        void showSearchResult(List<ChannelInfo> result);

        void showSearchError(String error);
    }
}
