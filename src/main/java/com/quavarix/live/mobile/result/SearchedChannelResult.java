/*
 * Stores the channel list of a search response, which getChannels returns; the field stays null
 * until parseResponse has run.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.ChannelListResponse;

import java.util.List;

public class SearchedChannelResult extends BaseJsonResult<ChannelListResponse> {

    private List<ChannelInfo> channels;

    public SearchedChannelResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(ChannelListResponse response) throws Exception {
        this.channels = response.getChannelList();
        return true;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

}
