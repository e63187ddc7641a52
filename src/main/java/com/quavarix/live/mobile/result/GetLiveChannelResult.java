/*
 * Holds a channel-list response: parseResponse copies the categories, channels, default boot
 * channel and version string into fields, and prepareData then sorts the categories in place.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelsResult;
import com.quavarix.live.mobile.bean.DefaultBootChannel;
import com.quavarix.live.mobile.util.ListUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetLiveChannelResult extends BaseJsonResult<ChannelsResult> {

    private String version;
    private List<Channel> channels;
    private List<Category> categories;
    private DefaultBootChannel extra;

    public GetLiveChannelResult(Context context) {
        super(context);
    }

    @Override
    protected boolean prepareData() {
        // Null or empty category lists are skipped. Otherwise the sort is ascending by each
        // category's sortOrder compareTo, so orders 3, 1, 2 end as 1, 2, 3.
        if (!ListUtils.isEmpty(categories)) {
            Collections.sort(categories, new CategoryComparator());
        }
        return true;
    }

    @Override
    protected boolean parseResponse(ChannelsResult response) throws Exception {
        categories = response.getCategoryList();
        channels = response.getChannelList();
        extra = response.getDefaultBootChannel();
        version = response.getVersion();
        return true;
    }

    private static class CategoryComparator implements Serializable, Comparator<Category> {
        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Category _this, Category _another) {
            // sortOrder must be non-null on both sides for compareTo to succeed.
            return _this.getSortOrder().compareTo(_another.getSortOrder());
        }

    }

}
