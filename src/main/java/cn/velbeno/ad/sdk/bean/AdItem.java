/*
 * Holds one play record in the shape the upload endpoint expects. ReportPlayedListRequest
 * serializes a list of these with Gson, and the @SerializedName keys fix the JSON names apart from
 * the Java field names. Callers fill a record through its setters. Only four fields have getters,
 * so the rest are write-only from Java and leave the object only through serialization.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdItem {
    /**
     * Every key matches its field name, but only these annotations keep the JSON unchanged if a
     * field is renamed.
     */
    @SerializedName("materialId") private String materialId;
    @SerializedName("scheduleId") private String scheduleId;
    @SerializedName("orderNo") private String orderNo;
    @SerializedName("spaceCode") private String spaceCode;
    /**
     * Unlike the other fields, time is a primitive long, so Gson writes 0 when it was never set. A
     * String that was never set is null, and Gson's default settings drop it from the output.
     */
    @SerializedName("time") private long time;
    @SerializedName("type") private String type;
    @SerializedName("regionId") private String regionId;
    @SerializedName("cityId") private String cityId;
    @SerializedName("mac") private String mac;
    @SerializedName("channelType") private String channelType;
    @SerializedName("channelId") private String channelId;
    @SerializedName("modelId") private String modelId;
    @SerializedName("version") private String version;

    public void setTime(long time) {
        this.time = time;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getMaterialId() {
        return materialId;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public long getTime() {
        return time;
    }
}
