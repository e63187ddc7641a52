/*
 * Holds one ad material parsed by Gson. Its file URL and md5 are exposed through the Material
 * interface, next to getters for size, duration, type, spaceCode and action. Instances sort by
 * width, narrowest first.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class AdMaterial implements Material, Comparable {
    @SerializedName("materialId")
    private String materialId;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("materialUrl")
    private String materialUrl;
    @SerializedName("md5")
    private String md5;
    @SerializedName("duration")
    private int duration;
    @SerializedName("materialType")
    private int materialType;
    @SerializedName("spaceCode")
    private String spaceCode;
    @SerializedName("action")
    private String action;

    /**
     * With 1280 here and 1920 in the argument the result is negative, so Collections.sort puts the
     * narrower material first. A null argument throws NullPointerException, and compareTo throws
     * ClassCastException for any non-AdMaterial.
     */
    public int compareByWidth(AdMaterial adInfo) {
        return Integer.valueOf(this.width).compareTo(
                Integer.valueOf(adInfo.getWidth()));
    }

    public String getMaterialId() {
        return materialId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Object another) {
        return this.compareByWidth((AdMaterial) another);
    }

    public int getDuration() {
        return duration;
    }

    public int getMaterialType() {
        return materialType;
    }

    @Override
    public String getUrl() {
        return materialUrl;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public String getAction() {
        return action;
    }
}
