/*
 * Finds a MAC address string by trying three sources in turn. The first is the first line of the
 * eth0 sysfs file, then the WifiManager connection info, then the wlan0 network interface's
 * hardware address. A source is used only if the earlier ones gave an empty value or the
 * placeholder defaultMac. The last source's value is returned whatever it is.
 */
package com.velbeno.clientcommon.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class MacAddress {
    public static String defaultMac = "02:00:00:00:00:00";

    private static String readEth0Mac() {
        // default MAC Address
        String macSerial = defaultMac;
        BufferedReader input = null;
        try {
            input = new BufferedReader(new FileReader(new File("/sys/class/net/eth0/address")));
            // readLine returns only the first line, or null for an empty file; an IOException
            // keeps defaultMac.
            macSerial = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    public static String getMacAddress(Context context) {
        String mac = defaultMac;
        // first try eth0 mac
        mac = readEth0Mac();
        if (isInvalidMac(mac)) {
            // second try wifi mac
            mac = getWifiMac(context);
        }

        if (isInvalidMac(mac)) {
            mac = getWlan0Mac();
        }

        return mac;
    }

    /**
     * TextUtils.equals accepts null, so a null mac reaches the placeholder check without failing.
     */
    public static boolean isInvalidMac(String mac) {
        if (CommonUtils.isEmpty(mac)) {
            return true;
        }

        if (TextUtils.equals(defaultMac, mac)) {
            return true;
        }

        return false;
    }
    
    private static String getWlan0Mac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface without a hardware address yields "", which is returned as is
                // because this is the last source tried.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a byte, %02X prints the unsigned value in uppercase hex, so -1 prints
                    // "FF:"; the trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no interface is named wlan0 or when enumeration throws.
        return defaultMac;
    }

    /**
     * For wifi mac
     */
    private static String getWifiMac(Context context) {
        String macSerial = defaultMac;
        if (context == null)
            return macSerial;

        WifiManager wifiMan = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMan == null)
            return macSerial;

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiMan.getConnectionInfo();
        } catch (Exception e) {
        }
        // A missing connection info gives null, unlike the other early returns, which give
        // defaultMac.
        if (wifiInfo == null)
            return null;

        macSerial = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(macSerial))
            macSerial = macSerial.toUpperCase(Locale.ENGLISH);
        return macSerial;
    }
}
