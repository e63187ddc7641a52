/*
 * Builds the device and location fields sent with an ad request. The constructor fixes channelId,
 * modelId, version, mac and channelType. proCode, cityCode and ip are filled later through setters
 * and stay null until then.
 */
package cn.velbeno.ad.sdk.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.velbeno.clientcommon.util.MacAddress;

public class AdRequestInfo {


    @SerializedName("proCode")
    private String proCode;
    @SerializedName("cityCode")
    private String cityCode;
    @SerializedName("ip")
    private String ip;
    @SerializedName("channelId")
    private String channelId;
    @SerializedName("modelId")
    private String modelId;
    @SerializedName("version")
    private String version;
    @SerializedName("mac")
    private String mac;
    @SerializedName("channelType")
    private String channelType;

    public AdRequestInfo(Context context, String channelId, String modelId) {
        this.channelId = channelId;
        this.modelId = modelId;
        this.version = "10002";
        this.mac = MacAddress.getMacAddress(context);
        // When MacAddress rejects the device MAC, a substitute id made of "ID_" plus
        // System.nanoTime() is used instead. It differs between instances, so the same device can
        // send a different id in each AdRequestInfo built this way.
        if (MacAddress.isInvalidMac(mac)) {
            mac = "ID_" + System.nanoTime();
        }
        // version and channelType are constants here and are not taken from the constructor
        // arguments.
        channelType = "0";
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getChannelType() {
        return channelType;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getVersion() {
        return version;
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }
}
