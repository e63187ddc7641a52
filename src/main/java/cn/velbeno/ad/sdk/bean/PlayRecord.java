/*
 * Records one play: the url played, the client ip and a playTime. Gson maps it, and each field has
 * a getter and a setter. playTime is 0 until set.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PlayRecord {
    @SerializedName("url")
    private String url;
    @SerializedName("ip")
    private String ip;
    @SerializedName("playTime")
    private long playTime;// 播放时间

    public String getUrl() {
        return url;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
