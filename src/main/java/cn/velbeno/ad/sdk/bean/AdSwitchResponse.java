/*
 * Adds to BaseResponse a switchList of items that each carry only a typeCode string; the list is
 * null when the JSON omits it.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSwitchResponse extends BaseResponse {

    @SerializedName("switchList")
    private List<SwitchItem> switches;

    public List<SwitchItem> getSwitches() {
        return switches;
    }

    public static class SwitchItem {
        @SerializedName("typeCode")
        private String typeCode;

        public String getTypeCode() {
            return typeCode;
        }
    }
}
