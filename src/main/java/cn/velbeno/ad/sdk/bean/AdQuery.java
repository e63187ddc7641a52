package cn.velbeno.ad.sdk.bean;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.ConfigUtil;

public class AdQuery {
    private String serial;
    private String model;
    private int status;
    private int retryCount = 0; // 重试次数
    private long startTimestamp;
    private String timeLabel;
    private int level;

    /**
     * The start time comes from ConfigUtil rather than the system clock. The label is formatted
     * once from that same value, so the two always agree.
     */
    public AdQuery() {
        startTimestamp = ConfigUtil.getCurrentTime(AdSdk.application);
        timeLabel = AdUtil.formatDay(startTimestamp);
    }

    public String getSerial() {
        return serial;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getTimeLabel() {
        return timeLabel;
    }

    public int getLevel() {
        return level;
    }
}
