/*
 * Gson reads an apk URL, a level, a version name, an int version code from the "version" key, and
 * a description. forceUpdate has no @SerializedName, so Gson maps it by its field name when
 * present. Callers can also set it through setForceUpdate.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class VersionInfo extends BaseResponse {

    @SerializedName("apkurl")
    private String apkUrl;

    @SerializedName("level")
    private int level;

    // 该版本号对应的语义版本名
    @SerializedName("versionName")
    private String versionName;

    /**
     * The JSON key is "version", but the value is stored as the int versionCode; a missing key
     * leaves it at 0.
     */
    @SerializedName("version")
    private int versionCode;

    @SerializedName("desc")
    private String desc;

    // 立即升级
    private boolean forceUpdate;

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDesc() {
        return desc;
    }

}
