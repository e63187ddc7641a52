/*
 * Describes one scheduled ad: its material, placement, location and reporting data, plus a play
 * counter. Fields are filled through setters and read through getters. Instances sort by
 * playCount, so a list of ads can be ordered by how often each has been played.
 */
package cn.velbeno.ad.sdk.bean;

/**
 * Implements the raw Comparable, so compareTo accepts any Object and casts it; sorting a list that
 * mixes in another type throws ClassCastException.
 */
public class AdInfo implements Comparable {
    private String materialId;
    private String scheduleId;// 排期id
    private String orderNo;
    private int width;
    private int height;
    private int materialType;
    private String filePath;
    private String spaceCode;
    private int level;
    private long playTime;
    private String adType;
    private String proCode;
    private String cityCode;
    private int duration;
    /**
     * This is the sort key for compareTo. Nothing in this class increments it, so the caller
     * updates it through setPlayCount.
     */
    private int playCount;
    private String monitorUrl;// 视频监播地址
    private String action;
    private int adSourceType;// 广告来源
    private String reportUrl;// 上报地址
    private String ip;// ip地址
    /**
     * sortOrder, flag, endTime and frontTime have setters but no getters, so their values cannot
     * be read back from outside this class.
     */
    private int sortOrder;
    private int flag;
    private String materialUrl;
    private int endTime;
    private int frontTime;

    /**
     * Orders ascending by playCount: with 3 plays here and 5 in the argument, Integer.compareTo
     * returns a negative number, so Collections.sort places this ad first. Comparing Integers
     * avoids the overflow that subtracting extreme counts could hit. A null argument throws
     * NullPointerException.
     */
    public int compareByPlayCount(AdInfo adInfo) {
        return Integer.valueOf(this.playCount).compareTo(
                Integer.valueOf(adInfo.getPlayCount()));
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public int getLevel() {
        return level;
    }

    public void setAdSourceType(int adSourceType) {
        this.adSourceType = adSourceType;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdType() {
        return adType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }



    public void setMonitorUrl(String monitorUrl) {
        this.monitorUrl = monitorUrl;
    }

    public String getProCode() {
        return proCode;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }



    public String getMonitorUrl() {
        return monitorUrl;
    }

    public String getAction() {
        return action;
    }

    public int getAdSourceType() {
        return adSourceType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setFrontTime(int frontTime) {
        this.frontTime = frontTime;
    }

    /**
     * Delegates to compareByPlayCount. Equal counts give 0, so a stable sort such as
     * Collections.sort keeps ads with the same playCount in their original order.
     */
    @Override
    public int compareTo(Object another) {
        return this.compareByPlayCount((AdInfo) another);
    }

    /**
     * Builds a debug string of every field except sortOrder, flag, endTime and frontTime; unset
     * strings print as null, e.g. materialId='null'.
     */
    @Override
    public String toString() {
        return "AdInfo{" +
                "materialId='" + materialId + '\'' +
                ", scheduleId='" + scheduleId + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", materialType=" + materialType +
                ", filePath='" + filePath + '\'' +
                ", spaceCode='" + spaceCode + '\'' +
                ", level=" + level +
                ", playTime=" + playTime +
                ", adType='" + adType + '\'' +
                ", proCode='" + proCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", duration=" + duration +
                ", playCount=" + playCount +
                ", monitorUrl='" + monitorUrl + '\'' +
                ", action='" + action + '\'' +
                ", adSourceType=" + adSourceType +
                ", reportUrl='" + reportUrl + '\'' +
                ", ip='" + ip + '\'' +
                ", materialUrl='" + materialUrl + '\'' +
                '}';
    }
}
