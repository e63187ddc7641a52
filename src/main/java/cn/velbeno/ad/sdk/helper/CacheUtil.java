/*
 * Maps a download URL to a file path under the app's cache root plus a sub-folder, creating that
 * folder on the way, and tells whether the finished file already exists. getTempFilePath and
 * getFilePath differ only in the "_temp" suffix, so a partial download and its finished file sit
 * side by side in the same folder.
 */
package cn.velbeno.ad.sdk.helper;

import android.content.Context;

import com.velbeno.clientcommon.download.PathUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.io.File;

/**
 * cache路径
 */

public class CacheUtil {


    /**
     * 得到文件夹的路径
     */
    public static String getSubDir(Context context, String subPath) {
        String dirPath = PathUtils.getCacheRoot(context);
        // Returns null when no cache root is known, and every path method passes that null on.
        if (CommonUtils.isEmpty(dirPath)) {
            return null;
        }
        String filePath = dirPath + File.separator + subPath;
        return filePath;

    }

    public static String getTempFilePath(Context context, String subPath, String url) {
        return buildFilePath(context, subPath, url, true);
    }

    private static String buildFilePath(Context context, String subPath, String url, boolean temp) {
        String dir = getSubDir(context, subPath);
        if (CommonUtils.isEmpty(dir)) {
            return null;
        }
        String filename = getUrlFileName(url);
        if (temp) {
            filename = filename + "_temp";
        }
        File file = new File(dir, filename);
        File parentFile = file.getParentFile();
        // Because the directory is created here, even isFileCached creates the folder as a side
        // effect.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getUrlFileName(String url) {
        String urlTemp = new String(url);
        String protocol = null;
        if (urlTemp.startsWith("http://")) {
            protocol = "http://";
        } else if (urlTemp.startsWith("https://")) {
            protocol = "https://";
        } else {
            return PathUtils.toFileName(url);
        }
        String substring = urlTemp.substring(protocol.length());
        boolean contains = substring.contains("/");
        if (!contains) {
            return PathUtils.toFileName(url);
        }
        if (substring.contains("?")) {
            substring = substring.substring(0, substring.indexOf("?"));
            substring = substring.substring(substring.lastIndexOf("/") + 1);
        } else {
            substring = substring.substring(substring.lastIndexOf("/") + 1);
        }
        if (substring.contains(".")) {
            return PathUtils.toFileName(url) + substring.substring(substring.indexOf("."), substring.length());
        } else {
            return PathUtils.toFileName(url);
        }
    }


    public static String getFilePath(Context context, String subPath, String url) {

        return buildFilePath(context, subPath, url, false);
    }

    /**
     * Checks only the finished file, not the _temp one, and returns false when no cache root is
     * known.
     */
    public static boolean isFileCached(Context context, String subPath, String url) {
        String filePath = getFilePath(context, subPath, url);
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        return false;
    }

}
