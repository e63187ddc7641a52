package cn.velbeno.ad.sdk.helper;

import android.content.Context;

import com.velbeno.clientcommon.prefs.PrefsManager;
import com.velbeno.clientcommon.util.TimeUtils;

/**
 * The SDK's clock and the values it keeps between runs.
 */
public class ConfigUtil {

    /**
     * The current time, taken from the server-synced clock once it has been synced.
     */
    public static long getCurrentTime(Context context) {
        return TimeUtils.getHostTime(context);
    }

    /**
     * The server time sent with the last schedule list, or 0 before the first one.
     */
    public static long getLastScheduleTime(Context context) {
        // The key's name says id, but the value is a time. Changing the key would lose the stored
        // value.
        return PrefsManager.getInstance(context).get(3, "com.velbeno.ad.sdk.pref_last_schedule_id", 0L);
    }

    public static void saveLastScheduleTime(Context context, long time) {
        // Must use the same key and type (3) as getLastScheduleTime, or the saved value is never
        // read back.
        PrefsManager.getInstance(context).put(3, "com.velbeno.ad.sdk.pref_last_schedule_id", time);
    }
}
