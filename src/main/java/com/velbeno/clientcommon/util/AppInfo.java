/*
 * Caches application metadata read from the PackageManager (label, package name, version name and
 * code) and a distribution channel, next to small stream, URL and string helpers. Each cached
 * value has its own lock object and a lazy getter. The getter checks the field, then rechecks it
 * under that lock before calling its loader, so concurrent first calls load the value once. The
 * version loaders look up the package through getPackageName, and the compact variants reshape the
 * cached version values.
 */
package com.velbeno.clientcommon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class AppInfo {
    static String appName;
    static Object appNameLock = new Object();

    static String packageName;
    static Object packageNameLock = new Object();

    static String versionName;
    static Object versionNameLock = new Object();

    /**
     * Public, and written by setChannel; when it is already non-null at the first getChannel call,
     * loadChannel is never called.
     */
    public static String channel;
    static Object channelLock = new Object();

    /**
     * -1 means not loaded yet; loadVersionCode also returns -1 on failure, so a failed load is
     * attempted again on the next getVersionCode call.
     */
    static int versionCode = -1;
    static Object versionCodeLock = new Object();

    public static String getAppName(Context context) {
        String name = appName;
        if (name == null) {
            synchronized (appNameLock) {
                // loadAppName returns "" rather than null on failure, so an empty label is cached
                // and is not loaded again.
                if (appName == null)
                    name = appName = loadAppName(context);
            }
        }
        return appName;
    }

    /**
     * Each argument is appended as given, so a null becomes the text null: ("a","b",null,"c","d")
     * gives "a b null c d".
     */
    public static String joinWithSpaces(String s1, String s2, String s3,
            String s4, String s5) {
        StringBuffer buf = new StringBuffer();
        buf.append(s1);
        buf.append(" ");
        buf.append(s2);
        buf.append(" ");
        buf.append(s3);
        buf.append(" ");
        buf.append(s4);
        buf.append(" ");
        buf.append(s5);
        return buf.toString();
    }

    public static File unzipToCache(Context context, InputStream is)
            throws IOException {
        File file = null;
        GZIPInputStream zipInputStream = null;
        FileOutputStream fos = null;
        try {
            // The file is named after the current time in milliseconds, inside a zipCache folder
            // under the app cache directory.
            file = new File(context.getCacheDir() + File.separator + "zipCache"
                    + File.separator + System.currentTimeMillis());
            // mkdirs creates the zipCache folder on first use; createNewFile needs the parent
            // folder to exist.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            zipInputStream = new GZIPInputStream(is);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int byteRead = 0;
            // Decompresses in 4096-byte chunks until end of stream, then returns the written File
            // to the caller.
            while ((byteRead = zipInputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, byteRead);
            }
            fos.flush();
        } finally {
            CommonUtils.closeQuietly(fos);
        }
        return file;
    }

    /**
     * Inflates the whole gzip stream into memory and returns a ByteArrayInputStream over a copy of
     * the bytes, so the result no longer reads from in.
     */
    public static InputStream gunzip(InputStream in) throws IOException {
        GZIPInputStream gis = null;
        ByteArrayOutputStream byteOut = null;
        try {
            gis = new GZIPInputStream(in);
            byteOut = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int bytes;
            while ((bytes = gis.read(buf)) != -1) {
                byteOut.write(buf, 0, bytes);
            }
            InputStream ins = new ByteArrayInputStream(byteOut.toByteArray());
            return ins;
        } finally {
            // Closing the GZIPInputStream also closes in; System.gc then runs on every call,
            // including after a failed read.
            CommonUtils.closeQuietly(gis);
            CommonUtils.closeQuietly(byteOut);
            System.gc();
        }
    }

    public static void setChannel(String channel) {
        // Null or empty values, as judged by CommonUtils.isEmpty, are ignored, so any channel
        // already held is kept.
        if (!CommonUtils.isEmpty(channel)) {
            AppInfo.channel = channel;
        }
    }

    public static String loadAppName(Context context) {
        String name = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Any exception, such as a package lookup failure or a null label, leads to "" instead
            // of propagating.
            CharSequence label = packageManager.getApplicationLabel(packageInfo.applicationInfo);
            name = label.toString();
        } catch (Exception e) {
            name = "";
        }
        return name;
    }

    public static String parseHost(String url) {
        if (url == null) {
            return null;
        }

        int start = url.indexOf("//");
        if (start == -1) {
            return null;
        }
        String tmp = url.substring(start + 2);
        int end = tmp.indexOf("/");
        if (end == -1) {
            return null;
        }
        return tmp.substring(0, end);
    }

    public static String getPackageName(Context context) {
        String name = packageName;
        if (name == null) {
            synchronized (packageNameLock) {
                if (packageName == null) {
                    name = packageName = context.getPackageName();
                }
            }
        }
        return packageName;
    }

    public static String getVersionName(Context context) {
        String name = versionName;
        if (name == null) {
            synchronized (versionNameLock) {
                if (versionName == null) {
                    name = versionName = loadVersionName(context);
                }
            }
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        int code = versionCode;
        if (code == -1) {
            synchronized (versionCodeLock) {
                if (versionCode == -1) {
                    code = versionCode = loadVersionCode(context);
                }
            }
        }
        return versionCode;
    }

    public static int getCompactVersionCode(Context context) {
        int versionCode = getVersionCode(context);
        if (versionCode < 100000) {
            return versionCode;
        }
        // Values under 100000, including the -1 failure value, come back unchanged. Otherwise the
        // digits above the last five are kept and placed above the last four: 1234567 gives
        // 10000*12 + 4567 = 124567, dropping the fifth-from-last digit.
        return 10000 * (versionCode / 100000) + versionCode % 10000;
    }

    public static String getVersionNameCompact(Context context) {
        String versionName = getVersionName(context);
        if (versionName.length() < 8) {
            return versionName;
        }
        return versionName.substring(0, 1) + versionName.substring(2);
    }

    public static String getChannel(Context context) {
        String localChannel = channel;
        if (localChannel == null) {
            synchronized (channelLock) {
                if (channel == null) {
                    localChannel = channel = loadChannel(context);
                }
            }
        }
        return channel;
    }

    private static String loadVersionName(Context context) {
        String name = "";
        try {
            name = context.getPackageManager().getPackageInfo(
                    getPackageName(context), 0).versionName;
        } catch (Exception e) {
            name = "";
        }
        return name;
    }

    private static int loadVersionCode(Context context) {
        int code = -1;
        try {
            code = context.getPackageManager().getPackageInfo(
                    getPackageName(context), 0).versionCode;
        } catch (Exception e) {
            code = -1;
        }
        return code;
    }

    private static String loadChannel(Context context) {
        // The channel comes from the channel reader library, given the application context and ""
        // as its fallback value.
        return com.meituan.android.walle.WalleChannelReader.getChannel(context.getApplicationContext(), "");
    }
}
