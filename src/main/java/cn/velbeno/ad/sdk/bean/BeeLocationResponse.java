/*
 * Maps a location reply that adds an int code and a nested BeeLocationData to the inherited status
 * and msg. BeeLocationData reads snake_case JSON keys such as region_id into camelCase fields.
 * Only regionId, cityId and ip are readable; the rest appear only in toString.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class BeeLocationResponse extends BaseResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private BeeLocationData data;

    public BeeLocationData getData() {
        return data;
    }

    /**
     * Overrides BaseResponse.toString and prints only code and data, so status and msg do not
     * appear; data prints as null when the JSON has none.
     */
    @Override
    public String toString() {
        return "BeeLocationInfo{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Every field is a String, including the id values, so ids keep any leading zeros exactly as
     * sent.
     */
    public static class BeeLocationData {
        @SerializedName("country")
        private String country;
        @SerializedName("country_id")
        private String countryId;
        @SerializedName("area")
        private String area;
        @SerializedName("area_id")
        private String areaId;
        @SerializedName("region")
        private String region;
        @SerializedName("region_id")
        private String regionId;
        @SerializedName("city")
        private String city;
        @SerializedName("city_id")
        private String cityId;
        @SerializedName("county")
        private String county;
        @SerializedName("county_id")
        private String countyId;
        @SerializedName("isp")
        private String isp;
        @SerializedName("isp_id")
        private String ispId;
        @SerializedName("ip")
        private String ip;


        public String getRegionId() {
            return regionId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getIp() {
            return ip;
        }

        /**
         * Labels use the JSON key names, e.g. region_id, rather than the Java field names.
         */
        @Override
        public String toString() {
            return "BeeInfo{" +
                    "country='" + country + '\'' +
                    ", country_id='" + countryId + '\'' +
                    ", area='" + area + '\'' +
                    ", area_id='" + areaId + '\'' +
                    ", region='" + region + '\'' +
                    ", region_id='" + regionId + '\'' +
                    ", city='" + city + '\'' +
                    ", city_id='" + cityId + '\'' +
                    ", county='" + county + '\'' +
                    ", county_id='" + countyId + '\'' +
                    ", isp='" + isp + '\'' +
                    ", isp_id='" + ispId + '\'' +
                    ", ip='" + ip + '\'' +
                    '}';
        }
    }
}
