/*
 * Holds one channel entry that Gson reads, with an id, name, logo and creation time. The checked
 * flag has no @SerializedName, but Gson still maps it by its field name. setChecked changes it
 * after parsing, and toString includes it.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ChannelInfo {

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("channelName")
    private String channelName;

    @SerializedName("channelLogo")
    private String channelLogo;

    /**
     * A primitive long, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("createTime")
    private long createTime;

    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
