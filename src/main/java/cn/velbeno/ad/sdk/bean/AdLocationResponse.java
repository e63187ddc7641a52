/*
 * Carries the ip, proCode and cityCode of a location reply on top of the status and msg inherited
 * from BaseResponse; Gson fills them and there are no setters.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

/** 地址信息 */
public class AdLocationResponse extends BaseResponse {
    @SerializedName("ip")
    private String ip;
    @SerializedName("proCode")
    private String proCode;
    @SerializedName("cityCode")
    private String cityCode;

    public String getIp() {
        return ip;
    }

    public String getProCode() {
        return proCode;
    }

    public String getCityCode() {
        return cityCode;
    }
}
