/*
 * Gathers the values for one report for Gson to serialize under the keys shown: spaceCode, url and
 * time, plus region, city, device and channel fields. Fields are set one by one through setters,
 * and only url and time can be read back. Any field left unset is null, or 0 for time, and Gson by
 * default leaves null fields out of the JSON.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdReportParams {
    @SerializedName("spaceCode")
    private String spaceCode;// 广告位id
    @SerializedName("url")
    private String url;
    @SerializedName("time")
    private long time;
    @SerializedName("regionId")
    private String regionId;
    @SerializedName("cityId")
    private String cityId;
    @SerializedName("mac")
    private String mac;
    @SerializedName("channelType")
    private String channelType;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("version")
    private String version;

    public String getUrl() {
        return url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
