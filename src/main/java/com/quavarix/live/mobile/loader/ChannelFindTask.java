/*
 * Finds the first category and position holding channelId. It walks categories in list order and
 * skips category "10000" when AppPrefs.isCustomCate2Open is off. onFinished then reports the
 * channel and both indexes on the main thread. When channelId is empty or no category holds it,
 * the report is null, -1, -1.
 */
package com.quavarix.live.mobile.loader;

import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.List;

public class ChannelFindTask extends PriorityTask {
    private int categoryIndex = -1;
    private int channelIndex = -1;
    private List<Category> categories;
    private Channel found;
    private String channelId;
    private ChannelFindListener listener;

    public ChannelFindTask(List<Category> categories, String channelId) {
        this.categories = categories;
        this.channelId = channelId;
    }

    @Override
    public void execute() {
        int categorySize = categories.size();
        Category category;
        List<Channel> channels;

        if(CommonUtils.isEmpty(channelId)){
            return;
        }
        // Traverse for current channel to watch.
        for (int i=0; i<categorySize; i++) {
            category = categories.get(i);

            // Skip if custom category disabled.
            if ("10000".equals(category.getId()) && !AppPrefs.isCustomCate2Open()) {
                continue;
            }

            channels = category.getChannels();
            if (ListUtils.isEmpty(channels)) continue;

            int channelSize = channels.size();
            for (int j=0; j<channelSize; j++) {
                Channel channel = channels.get(j);

                // The first match wins, so a channel that appears in several categories is
                // reported in the earliest one.
                if (channelId.equals(channel.getChannelId())) {
                    categoryIndex = i;
                    channelIndex = j;
                    found = channel;
                    return;
                }
            }
        }
    }

    public void setListener(ChannelFindListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinished() {
        if (listener != null) {
            listener.onChannelFound(found, categoryIndex, channelIndex);
        }
    }

    public interface ChannelFindListener {
        void onChannelFound(Channel found, int cateIndex, int channelIndex);
    }
}
