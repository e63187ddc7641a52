package cn.velbeno.ad.sdk.helper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.Material;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.util.DownloadUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.protobuf.ByteString;
import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.util.Md5Hash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The SDK's ad rules: the server's switches and ad-space config (stored by GetAdSwitchResult and
 * GetAdConfigResult), the material cache, and small helpers.
 */
public class AdUtil {

    private static final Random random = new Random();

    /**
     * bound must be positive, as Random.nextInt requires; the result runs from 0 to bound - 1.
     */
    public static int random(int bound) {
        return random.nextInt(bound);
    }

    /**
     * The refresh runs once an hour, counted from the time stored by the last run.
     */
    public static boolean isRefreshDue() {
        long lastTime = PrefsManager.getInstance(AdSdk.application).get(3, "com.velbeno.ad.sdk.pref_refresh_time", 0L);
        // 3600000 ms is one hour. With no stored time the default of 0 makes the refresh due at
        // once. Math.abs makes a stored time more than an hour ahead of the clock count as due
        // too.
        return Math.abs(System.currentTimeMillis() - lastTime) >= 3600000L;
    }

    /**
     * Ad sources the server switches on by type code.
     */
    public static boolean isBaiduAdEnabled() {
        return contains("com.velbeno.ad.sdk.pref_switches", "baidu");
    }

    public static boolean isKankanEnabled() {
        return contains("com.velbeno.ad.sdk.pref_switches", "kankan");
    }

    /**
     * Ad spaces the server hands to the Baidu materials (its virtual-ad switch).
     */
    public static boolean isBootMode() {
        return contains("com.velbeno.ad.sdk.pref_vir_spaces", "appBoot");
    }

    public static boolean isScreenSaverMode() {
        return contains("com.velbeno.ad.sdk.pref_vir_spaces", "appScreenSaver");
    }

    /**
     * How many ads one turn of the screen saver shows, from the ad-space config; 0 when the space
     * is not configured.
     */
    public static int getScreenSaverAdCount() {
        return PrefsManager.getInstance(AdSdk.application).get(0, "com.velbeno.ad.sdk.pref_space_turn_appScreenSaver", 0);
    }

    private static boolean contains(String key, String code) {
        String codes = PrefsManager.getInstance(AdSdk.application).get(2, key, "");
        // Each code must match exactly, so "baidu" does not match "baidu2". split drops the
        // trailing empty piece that the writers leave after the last comma.
        return Arrays.asList(codes.split(",")).contains(code);
    }

    public static void showImage(Context context, SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static String parse(ByteString byteString) {
        return byteString == null ? null : byteString.toStringUtf8();
    }

    /**
     * The day of a time as yyyyMMdd, the digits the play counts are kept under.
     */
    public static String formatDay(long time) {
        // Locale.CHINA keeps the digits ASCII whatever the device locale is. The day follows the
        // device time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time));
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Downloads the materials into the cache folder of their kind (0 own schedules, 1 Baidu) and
     * records each file with the md5 it has. A file already cached with the expected md5 is only
     * recorded. A material whose download ends with another md5 is dropped, and a url and md5 is
     * downloaded at most three times within 30 days.
     */
    public static void cacheList(Context context, List<? extends Material> list, int kind) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Kind 1 gets its own folder; any other kind goes to the schedules' folder.
        String subPath = kind == 1 ? "mipt_ad_bd" : "mipt_ad";
        AdDatabase database = AdDatabase.getInstance();
        for (Material material : list) {
            String url = material.getUrl();
            // Only urls starting with "http" (http and https) are downloaded; anything else is
            // skipped unrecorded.
            if (url == null || !url.startsWith("http")) {
                continue;
            }
            String md5 = material.getMd5();
            String filePath = CacheUtil.getFilePath(context, subPath, url);
            if (filePath == null) {
                continue;
            }
            File file = new File(filePath);
            String fileMd5 = Md5Hash.md5File(file);
            // Downloads when no md5 could be taken of the file, or when it differs from the
            // expected one. Without an expected md5 any cached file is kept as it is.
            if (fileMd5 == null || (md5 != null && !md5.equalsIgnoreCase(fileMd5))) {
                if (md5 != null) {
                    // The limit only applies to materials with an md5. Each attempt is recorded
                    // before it runs, so failed downloads count toward the three.
                    if (database.isDownloadLimitReached(url, md5)) {
                        continue;
                    }
                    database.recordDownload(url, md5, ConfigUtil.getCurrentTime(context));
                }
                // Downloads to a temp file and renames it, so a failed download never leaves a
                // partial file at filePath.
                File temp = new File(CacheUtil.getTempFilePath(context, subPath, url));
                if (!fetch(url, temp) || !temp.renameTo(file)) {
                    temp.delete();
                    continue;
                }
                fileMd5 = Md5Hash.md5File(file);
                // A download whose md5 differs from the expected one is deleted and not recorded.
                // With no expected md5 it is kept.
                if (md5 != null && !md5.equalsIgnoreCase(fileMd5)) {
                    Log.e("AdUtil", "md5 error:" + url);
                    file.delete();
                    continue;
                }
            }
            // Records the md5 the file actually has, also when the file was already cached.
            if (kind == 1) {
                database.updateBaiduMaterialFile(url, filePath, fileMd5);
            } else {
                database.updateScheduleFile(url, filePath, fileMd5);
            }
        }
    }

    private static boolean fetch(String url, File target) {
        try (OutputStream out = new FileOutputStream(target)) {
            // True only when fetch returns 0, that is a 2xx answer read to the end. The file
            // stream is closed either way.
            return DownloadUtil.fetch(url, out) == 0;
        } catch (IOException e) {
            return false;
        }
    }
}
