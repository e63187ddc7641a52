/*
 * Keeps the channel list from a recommendation response for getRecommends. The field is null
 * before parsing and afterwards holds whatever list, possibly null, the response object returns.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.ChannelListResponse;

import java.util.List;

public class SearchRecommendResult extends BaseJsonResult<ChannelListResponse> {
    @SuppressWarnings("unused")
    private static final String CLASS_NAME = "com.quavarix.live.mobile.result.SearchRecommendResult";

    private List<ChannelInfo> recommends;
    
    public SearchRecommendResult(Context context) {
        super(context);
    }
    
    @Override
    protected boolean parseResponse(ChannelListResponse response) throws Exception {
        this.recommends = response.getChannelList();
        return true;
    }

    public List<ChannelInfo> getRecommends() {
        return recommends;
    }

}
