/*
 * Wraps the data object of an IP lookup reply on top of BaseResponse. BaiduAdRequest null-checks
 * both this result and getData() before it reads the ip and isp strings.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class IpResult extends BaseResponse {
    @SerializedName("data") private IpInfo data;

    public IpInfo getData() {
        return data;
    }

    public static class IpInfo {
        /**
         * The nested keys are snake_case, so these annotations are what map them onto the
         * camel-case fields.
         */
        @SerializedName("region_id") private String regionId;
        @SerializedName("city_id") private String cityId;
        @SerializedName("isp") private String isp;
        @SerializedName("ip") private String ip;

        public String getRegionId() {
            return regionId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getIsp() {
            return isp;
        }

        public String getIp() {
            return ip;
        }
    }
}
