package com.solvomex.assistant.contract;

import com.quavarix.live.mobile.base.BaseView;
import com.quavarix.live.mobile.bean.ChannelInfo;

import java.util.List;

/**
 * View contract for the search screen; a successful favorite toggle is reported with the row
 * position it belongs to.
 */
public class SearchContract {
    public interface View2 extends BaseView {
        void showSearchResult(List<ChannelInfo> result);

        void showSearchError(String msg);
        void showFavoriteToggled(String msg, int position);

        void showRecommendResult(List<ChannelInfo> result);

        void showRecommendError(String msg);
        void showFavoriteError(String msg);
    }
}
