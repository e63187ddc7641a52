/*
 * Describes one delivery schedule as Gson parses it from a ScheduleResponse list: its time window,
 * pacing values, the owning order and ad space, the materials to show and optional play limits.
 * Keys missing from the JSON leave primitives at 0 and references at null, so any getter for a
 * list or object may return null.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSchedule {
    @SerializedName("startTime") private long startTime;
    @SerializedName("endTime") private long endTime;
    @SerializedName("deliverySpeed") private int deliverySpeed;
    @SerializedName("deliveryLimit") private int deliveryLimit;
    @SerializedName("orderNo") private String orderNo;
    @SerializedName("scheduleId") private String scheduleId;
    @SerializedName("spaceCode") private String spaceCode;
    @SerializedName("materialList") private List<AdMaterial> materialList;
    @SerializedName("monitorUrl") private String monitorUrl;
    @SerializedName("limitState") private int limitState;
    /**
     * Each PlayLimit gives a start date, an end date and a count. limitState is a separate int
     * whose values are not interpreted in this class.
     */
    @SerializedName("limitInfo") private List<PlayLimit> limitInfo;
    @SerializedName("adExtendInfo") private AdChannelConfig adExtendInfo;

    public long getStartTime() {
        return startTime;
    }

    /**
     * This is the only setter, so deliveryLimit is the one field that code can overwrite after
     * parsing.
     */
    public void setDeliveryLimit(int deliveryLimit) {
        this.deliveryLimit = deliveryLimit;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getDeliverySpeed() {
        return deliverySpeed;
    }

    public int getDeliveryLimit() {
        return deliveryLimit;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public List<AdMaterial> getMaterialList() {
        return materialList;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public String getMonitorUrl() {
        return monitorUrl;
    }

    public int getLimitState() {
        return limitState;
    }

    public List<PlayLimit> getLimitInfo() {
        return limitInfo;
    }

    public AdChannelConfig getAdExtendInfo() {
        return adExtendInfo;
    }
}
