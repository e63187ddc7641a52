/*
 * Groups the view callbacks for the favourites editor: loaded and deleted favourite channels
 * arrive as CollectionChannel lists, and failures as a message.
 */
package com.quavarix.live.mobile.contract;

import com.quavarix.live.mobile.db.CollectionChannel;

import java.util.List;

public interface ChannelContract {

    /**
     * The favourites editor as ChannelPresenter drives it.
     */
    interface ChannelView {
        void onChannelsLoaded(List<CollectionChannel> channels);

        void onChannelsDeleted(List<CollectionChannel> channels);

        void onError(String msg);
    }
}
