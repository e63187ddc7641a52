/*
 * Static helpers for several purposes. Null-tolerant closing and disconnecting serve the download
 * code, and the rest cover build and app info, URL assembly, classification of the active network,
 * and lenient number parsing.
 */
package com.velbeno.clientcommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * 通用工具类
 */
public class CommonUtils {

    public static boolean isEmpty(String s) {
        // Only null and zero length count as empty; a string of spaces does not.
        return s == null || s.length() == 0;
    }

    /**
     * Null is ignored and a failed close is only printed, so the method can sit in finally blocks
     * without replacing an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * User-Agent的最后一段：android 系统版本号 设备
     */
    public static String getSystemInfo() {
        return "android " + Build.VERSION.RELEASE + " " + Build.MODEL;
    }

    public static String arrayToString(String[] array) {
        return Arrays.toString(array);
    }

    /**
     * 由host和以"/"开头的path拼出请求地址
     */
    public static String buildUrl(String host, String path) {
        return "http://" + host + path;
    }

    /**
     * 网络类型：-1 无网络，0 有线，1 WIFI，2 移动网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give -1.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            // Every other connected type counts as wired.
            default:
                return 0;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPackageName(Context context) {
        return AppInfo.getPackageName(context);
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppInfo.getVersionName(context);
    }

    /**
     * 解析失败时返回0
     */
    public static int parseInt(String s) {
        try {
            // Surrounding whitespace is trimmed. A null string also lands in the catch, so 0
            // cannot be told apart from a parsed "0".
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 解析失败时返回0
     */
    public static long parseLong(String s) {
        try {
            // Same trimming and null handling as parseInt; values beyond the long range also give
            // 0.
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
