/*
 * Three static hooks for installing firmware on a B01 device. Here initialization does nothing,
 * detection always answers false and every install attempt reports failure.
 */
package com.velbeno.clientcommon;

import android.content.Context;

/**
 * Stand-in（替身）：OEM B01机型的固件安装接口。该机型固件的安装库不在本构建中，
 * 在其它设备上这些方法都回答“不是B01、安装失败”。
 */
public class OEMUtils {

    public static void native_initOEMB01(Context context) {
    }

    public static boolean native_isOEMB01(Context context) {
        return false;
    }

    public static boolean native_installAppB01(String apkPath, int oemCode, int timeout) {
        return false;
    }
}
