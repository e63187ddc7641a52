/*
 * Decides where downloads live and what they are called: the app's external cache directory,
 * falling back to the internal one, with the MD5 of the url as the file name.
 */
package com.velbeno.clientcommon.download;

import android.content.Context;

import com.velbeno.clientcommon.util.Md5Hash;

import java.io.File;

/**
 * 下载文件的存放路径：外部缓存目录，没有时为内部缓存目录
 */
public class PathUtils {
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so holding it in a static field
        // does not keep an activity alive.
        appContext = context.getApplicationContext();
    }

    /**
     * 缓存根目录，context为null时使用init传入的context
     */
    public static String getCacheRoot(Context context) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null) {
            return null;
        }
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        // Gives null when no context is available or neither cache directory exists.
        return dir == null ? null : dir.getAbsolutePath();
    }

    /**
     * 由url得到文件名（url的MD5）
     */
    public static String toFileName(String url) {
        return Md5Hash.md5String(url);
    }
}
