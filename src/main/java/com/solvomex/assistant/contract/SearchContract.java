package com.solvomex.assistant.contract;

import com.quavarix.live.mobile.base.BaseView;
import com.quavarix.live.mobile.bean.ChannelInfo;

import java.util.List;

/**
 * View contract for the search screen; the error methods let the view show a message, optionally
 * with a code.
 */
public class SearchContract {
    public interface View2 extends BaseView {
        void showSearchResult(List<ChannelInfo> result);

        void showSearchError(String msg);
        void showSearchErrorCode(String msg, int code);

        void showRecommendResult(List<ChannelInfo> result);

        void showRecommendError(String msg);
        void showFollowError(String msg);
    }
}
