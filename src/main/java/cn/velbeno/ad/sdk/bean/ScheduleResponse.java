/*
 * Top-level reply of the schedule listing: a server time, one AdSchedule list per kind of ad space
 * (each under its own JSON key), and a list of default materials. Gson fills the fields directly,
 * so any key missing from the reply gives a null list rather than an empty one. Callers must
 * null-check each list before iterating it.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleResponse extends BaseResponse {
    /**
     * Left at 0 when the reply has no time key, since it is a primitive long.
     */
    @SerializedName("time") private long time;
    @SerializedName("appScreenSaver") private List<AdSchedule> appScreenSaver; // 屏保广告
    @SerializedName("appBoot") private List<AdSchedule> appBoot; // 开机广告
    @SerializedName("appFullScreen") private List<AdSchedule> appFullScreen; // 全屏广告
    @SerializedName("appSearch") private List<AdSchedule> appSearch; // 搜索页面广告
    @SerializedName("appPause") private List<AdSchedule> appPause; // 暂停广告
    @SerializedName("appGlobalPopups") private List<AdSchedule> appGlobalPopups; // 全局弹窗广告
    @SerializedName("appVideoDetail") private List<AdSchedule> appVideoDetail; // 影片详情广告
    @SerializedName("appTab") private List<AdSchedule> appTab; // Tab广告
    @SerializedName("appVideoPasterAd") private List<AdSchedule> appVideoPasterAd; // 贴片广告
    @SerializedName("appVipBuy") private List<AdSchedule> appVipBuy; // VIP购买广告
    @SerializedName("appVideoFront") private List<AdSchedule> appVideoFront; // 前贴广告
    /**
     * Unlike the lists above, this holds AdMaterial items directly, with no schedule window or
     * play limits around them.
     */
    @SerializedName("defaultMaterial") private List<AdMaterial> defaultMaterial; // 默认素材列表

    public List<AdMaterial> getDefaultMaterial() {
        return defaultMaterial;
    }

    public long getTime() {
        return time;
    }

    public List<AdSchedule> getAppScreenSaver() {
        return appScreenSaver;
    }

    public List<AdSchedule> getAppBoot() {
        return appBoot;
    }

    public List<AdSchedule> getAppFullScreen() {
        return appFullScreen;
    }

    public List<AdSchedule> getAppSearch() {
        return appSearch;
    }

    public List<AdSchedule> getAppPause() {
        return appPause;
    }

    public List<AdSchedule> getAppGlobalPopups() {
        return appGlobalPopups;
    }

    public List<AdSchedule> getAppVideoDetail() {
        return appVideoDetail;
    }

    public List<AdSchedule> getAppTab() {
        return appTab;
    }

    public List<AdSchedule> getAppVideoPasterAd() {
        return appVideoPasterAd;
    }

    public List<AdSchedule> getAppVipBuy() {
        return appVipBuy;
    }

    public List<AdSchedule> getAppVideoFront() {
        return appVideoFront;
    }
}
