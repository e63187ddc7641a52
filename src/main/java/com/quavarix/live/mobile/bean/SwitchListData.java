/*
 * Gson reads a list of switch items, each a typeCode with an openStatus, both strings. toString
 * prints the list through each item's own toString, along with the inherited msg and status.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchListData extends BaseResponse {

    @SerializedName("switchList")
    private List<SwitchItem> switchList;

    public List<SwitchItem> getSwitchList() {
        return switchList;
    }

    @Override
    public String toString() {
        return "ListSwitchData{"
                + "switchDataList=" + switchList
                + ", msg='" + msg + '\''
                + ", status=" + status
                + '}';
    }

    public static class SwitchItem {

        @SerializedName("typeCode")
        private String typeCode;

        /**
         * Kept as text, so callers compare strings rather than test a boolean.
         */
        @SerializedName("openStatus")
        private String openStatus;

        public String getTypeCode() {
            return typeCode;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        @Override
        public String toString() {
            return "SwitchData{"
                    + "typeCode='" + typeCode + '\''
                    + ", openStatus='" + openStatus + '\''
                    + '}';
        }

    }
}
