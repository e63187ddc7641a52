/*
 * Both lookups return the same value from MacAddress.getMacAddress, so the device id and the MAC
 * are interchangeable.
 */
package com.velbeno.clientcommon.device;

import android.content.Context;

import com.velbeno.clientcommon.util.MacAddress;

/**
 * 设备信息；设备的MAC地址即设备id
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return MacAddress.getMacAddress(context);
    }

    public static String getMac(Context context) {
        return MacAddress.getMacAddress(context);
    }
}
