/*
 * Estimates the server's current time. Once a sync state is stored in PrefsManager, it adds the
 * boot-clock time elapsed since the sync to the stored server time; until then it returns the
 * device wall clock.
 */
package com.velbeno.clientcommon.util;

import android.content.Context;
import android.os.SystemClock;

import com.velbeno.clientcommon.prefs.PrefsManager;

/**
 * 时间转换工具类
 */
public class TimeUtils {

    /**
     * 获取服务器当前的时间
     */
    public static long getHostTime(Context context) {
        long currentTime;
        if (isTimeSynced(context)) {
            PrefsManager prefsStore = PrefsManager.getInstance(context);
            long serverTime = prefsStore.get(3, "server_time", 0l);
            // 同步时记录的开机时长，用于计算同步后经过了多少毫秒
            long elapsedRealTimeSync = prefsStore.get(3, "elapsed_real_time_sync", 0l);
            // elapsedRealtime counts time in deep sleep and ignores changes to the wall clock.
            // Example: server_time 1000000, synced at elapsed 5000, now 8000, gives 1003000.
            long elapsedFromSync = SystemClock.elapsedRealtime() - elapsedRealTimeSync;
            currentTime = serverTime + elapsedFromSync;
        } else {
            currentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * 查询时间是否已同步
     */
    public static boolean isTimeSynced(Context context) {
        return PrefsManager.getInstance(context).get(4,
                "time_sync_state", false);
    }
}
