/*
 * Turns a channel-detail JSON payload into a ChannelPlayInfo and its AdvertItem list, then labels
 * each play source for display. parseData copies both out of the ChannelWatermarkData, and
 * handleResult numbers and names the sources held in detail.
 */
package com.quavarix.live.mobile.result;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.AdvertItem;
import com.quavarix.live.mobile.bean.ChannelPlayInfo;
import com.quavarix.live.mobile.bean.ChannelWatermarkData;
import com.quavarix.live.mobile.bean.LiveSource;

import java.util.List;

public class LiveDetailResult extends BaseJsonResult<ChannelWatermarkData> {

    private ChannelPlayInfo detail;
    private List<AdvertItem> channels;

    @Override
    protected boolean handleResult() {
        // A missing channel reports failure, since there are no sources to label.
        if (detail == null) {
            return false;
        }
        List<LiveSource> sources = detail.getPlayList();
        for (int i = 0; i < sources.size(); i++) {
            LiveSource source = sources.get(i);
            // Numbering starts at 1. The first source with play type 0 becomes 源1(标清), and any
            // other play type gets 高清, so a second source of type 1 is 源2(高清).
            source.setName("源" + (i + 1) + "(" + (source.getPlayType() == 0 ? "标清" : "高清") + ")");
            source.setNumber(i+1);
        }
        return true;
    }

    @Override
    protected boolean parseData(ChannelWatermarkData data) {
        this.detail = data.getChannel();
        this.channels = data.getWatermarkList();
        return true;
    }

    public ChannelPlayInfo getChannel() {
        return detail;
    }

    public List<AdvertItem> getWatermarkList() {
        return channels;
    }

    protected LiveDetailResult() {
        super(null);
    }
}
