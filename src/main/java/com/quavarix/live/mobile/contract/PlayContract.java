package com.quavarix.live.mobile.contract;

import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;

import java.util.List;

/**
 * Declares nothing itself; it only groups PlayView, which PlaybackHost extends.
 */
public interface PlayContract {

    /**
     * The live screen as PlayPresenter drives it.
     */
    interface PlayView {
        void onCategoriesLoaded(List<Category> categories, Channel channel, int categoryIndex, int channelIndex);

        /**
         * The channel looked up by id; a null channel or a negative index means it was not found.
         */
        void onChannelLoaded(Channel channel, int categoryIndex, int channelIndex);

        void onChannelListUpdated(List<Channel> channels);

        int getCurrentPageIndex();

        void onPlaySourceChanged(String url);

        void showSourceIndex(int index, int count);

        void showNoSource();

        void showNoMoreSource();

        void setWatermark(String picUrl);

        void hideAdvert();

        void showToast(String msg);
    }
}
