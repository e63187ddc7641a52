package cn.velbeno.ad.sdk.bean;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.ConfigUtil;

public class AdQuery {
    private String ruleId;
    private String spaceCode;
    private int remainingCount;
    private int ruleType = 0; // 规则类型
    private long startTimestamp;
    private String day;
    private int durationBudget;

    /**
     * The start time comes from ConfigUtil rather than the system clock. The day is formatted
     * once from that same value, so the two always agree.
     */
    public AdQuery() {
        startTimestamp = ConfigUtil.getCurrentTime(AdSdk.application);
        day = AdUtil.formatDay(startTimestamp);
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public int getRuleType() {
        return ruleType;
    }

    public int getRemainingCount() {
        return remainingCount;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public String getDay() {
        return day;
    }

    public int getDurationBudget() {
        return durationBudget;
    }
}
