/*
 * Extends BaseResponse with a list of SpaceConfig entries, each pairing a spaceCode with an int
 * turn, and an AdVirSwitch holding a plain list of spaceCode strings. Gson fills all of it, and
 * either list is null when its key is missing.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** 配置信息 */
public class AdSpaceResponse extends BaseResponse {
    @SerializedName("list")
    private List<SpaceConfig> spaceList;
    @SerializedName("adVirSwitch")
    private AdVirSwitch virSwitch;

    public List<SpaceConfig> getSpaceList() {
        return spaceList;
    }

    public AdVirSwitch getVirSwitch() {
        return virSwitch;
    }

    public static class SpaceConfig {
        @SerializedName("turn")
        private int turn;
        @SerializedName("spaceCode")
        private String spaceCode;

        public int getTurn() {
            return turn;
        }

        public String getSpaceCode() {
            return spaceCode;
        }

    }

    public static class AdVirSwitch {
        @SerializedName("spaceCodeList")
        private List<String> spaceCodeList;

        public List<String> getSpaceCodeList() {
            return spaceCodeList;
        }
    }
}
