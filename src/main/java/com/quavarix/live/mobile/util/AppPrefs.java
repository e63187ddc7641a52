/*
 * Typed getters and setters over PrefsManager, each pairing a fixed key with a value-type code
 * from the note below and a default that is returned when the key is absent. Most methods resolve
 * PrefsManager through the App singleton, so they need App initialized; the crack-jar pair instead
 * takes a caller-supplied context and returns "" or skips the write when it is null. Several
 * switches are stored as strings and read back as booleans by comparing them with "on".
 */
package com.quavarix.live.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.quavarix.live.mobile.App;
import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.util.CommonUtils;

public class AppPrefs {

    // value types used by PrefsManager: 2 = String, 4 = Boolean

    public static boolean isAgreePrivacy() {
        // Unboxes the stored value through a Boolean cast, so a value saved under this key with
        // another type would throw ClassCastException; false, meaning not yet agreed, is returned
        // until setAgreePrivacy runs.
        return (Boolean) PrefsManager.getInstance(App.getInstance().getApplicationContext()).get(4, "prefs_agree_privacy", false);
    }

    public static void setAgreePrivacy(boolean agreePrivacy) {
        PrefsManager.getInstance(App.getInstance().getApplicationContext()).put(4, "prefs_agree_privacy", Boolean.valueOf(agreePrivacy));
    }

    /**
     * 上次观看的频道Id
     */
    public static String getLastWatchChannelId() {
        // Falls back to "1" both when the key is missing and when CommonUtils.isEmpty reports the
        // stored string empty, e.g. after setLastWatchChannelId("") the getter still returns "1".
        String channelId = (String) PrefsManager.getInstance(App.getInstance()).get(2, "prefs_last_watch_channel_id", "1");
        if (CommonUtils.isEmpty(channelId)) {
            channelId = "1";
        }
        return channelId;
    }

    public static void setLastWatchChannelId(String channelId) {
        PrefsManager.getInstance(App.getInstance()).put(2, "prefs_last_watch_channel_id", channelId);
    }

    public static String getProvinceCodeInfo() {
        // Returns the fixed default code until setProvinceCodeInfo stores another one.
        return (String) PrefsManager.getInstance(App.getInstance()).get(2, "prefs_province_code_info", "110000");
    }

    public static void setProvinceCodeInfo(String codeInfo) {
        PrefsManager.getInstance(App.getInstance()).put(2, "prefs_province_code_info", codeInfo);
    }

    /**
     * 是否开启自定义二级分类
     */
    public static boolean isCustomCate2Open() {
        return (Boolean) PrefsManager.getInstance(App.getInstance()).get(4, "prefs_custom_cate2_open", false);
    }

    public static void setCustomCate2Open(boolean isOpen) {
        PrefsManager.getInstance(App.getInstance()).put(4, "prefs_custom_cate2_open", Boolean.valueOf(isOpen));
    }

    public static boolean isShoppingChannelOpen() {
        // Only the exact, case-sensitive string "on" enables the channel; "ON", "true" or a
        // never-written key (default "off") all read as false.
        return TextUtils.equals("on", (String) PrefsManager.getInstance(App.getInstance()).get(2, "prefs_shopping_channel_open", "off"));
    }

    /**
     * Takes the raw string rather than a boolean, so whatever is passed here is exactly what
     * isShoppingChannelOpen later compares with "on".
     */
    public static void setShoppingChannelOpen(String open) {
        PrefsManager.getInstance(App.getInstance()).put(2, "prefs_shopping_channel_open", open);
    }

    // 单向化开关, on=开启单向化，其它=关闭单向化
    public static boolean isOnewaySwitchOn() {
        return TextUtils.equals("on", (String) PrefsManager.getInstance(App.getInstance()).get(2, "onewaySwitch", "off"));
    }

    public static void setOnewaySwitch(String open) {
        PrefsManager.getInstance(App.getInstance()).put(2, "onewaySwitch", open);
    }

    public static void setChannelAndClassesVersion(String version) {
        PrefsManager.getInstance(App.getInstance()).put(2, "prefs_key_channel_and_classes_version", version);
    }

    public static String getChannelAndClassesVersion() {
        // "-1" is returned until a version has been stored.
        return (String) PrefsManager.getInstance(App.getInstance()).get(2, "prefs_key_channel_and_classes_version", "-1");
    }

    public static String getCrackJarVersion(Context context) {
        // A null context short-circuits to an empty string instead of reaching PrefsManager; the
        // setter below likewise skips the write.
        if (context == null) return "";
        return (String) PrefsManager.getInstance(context).get(2, "crack_jar_version", "");
    }

    public static void setCrackJarVersion(Context context, String version) {
        if (context == null) return;
        PrefsManager.getInstance(context).put(2, "crack_jar_version", version);
    }
}
