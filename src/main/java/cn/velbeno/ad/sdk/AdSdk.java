/*
 * Boots the ad SDK from an Application and then keeps three background loops running, each on its
 * own HandlerThread, that periodically enqueue work onto the shared AD_QUEUE. The loops refresh
 * location, switch, config and schedules, send a played-record report, and clean the cache. Each
 * loop stamps the current time into PrefsManager before enqueuing, then reposts its own message,
 * so it repeats for the life of the process. initialize must run first, because every handler
 * reads the static application field.
 */
package cn.velbeno.ad.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.velbeno.ad.sdk.bean.AdRequestInfo;
import cn.velbeno.ad.sdk.kankan.KankanAdTask;
import cn.velbeno.ad.sdk.task.CacheCleaner;
import cn.velbeno.ad.sdk.task.GetAdConfigTask;
import cn.velbeno.ad.sdk.task.GetAdSwitchTask;
import cn.velbeno.ad.sdk.task.IpLocateTask;
import cn.velbeno.ad.sdk.task.ReportTask;
import cn.velbeno.ad.sdk.task.UpdateSchedulesTask;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.TaskHelper;
import cn.velbeno.ad.sdk.helper.TaskQueueIds;
import cn.velbeno.ad.sdk.util.DownloadUtil;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.velbeno.clientcommon.download.PathUtils;
import com.velbeno.clientcommon.prefs.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class AdSdk {
    /**
     * Set by initialize and read by every handler below, so it must be assigned before any loop
     * starts.
     */
    public static Application application;
    public static AdRequestInfo config;

    /**
     * The first report is sent 70 s after this call and later ones at the jittered interval; each
     * call starts another thread and another loop.
     */
    public static void startPlayedRecordReport() {
        HandlerThread thread = new HandlerThread("reportPlayedRecord");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PrefsManager.getInstance(AdSdk.application).put(3, "com.velbeno.ad.sdk.pref_report_time", System.currentTimeMillis());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new ReportTask());

                // repeat after five minutes plus a random jitter
                sendEmptyMessageDelayed(0, 300000 + AdUtil.random(300000));
            }
        }.sendEmptyMessageDelayed(0, 60000 + 10000);
    }

    public static void initialize(Application app, String appId, String release, boolean enabled,
            boolean useFresco) {
        AdSdk.application = app;
        config = new AdRequestInfo(app, appId, release);
        PathUtils.init(app);
        DownloadUtil.init(app);
        if (useFresco) {
            Fresco.initialize(application);
        }
        // appBoot schedules are always requested, and appScreenSaver only when enabled is true.
        // The refresh handler captures this list and reuses it on every hourly run.
        List<String> sources = new ArrayList<>();
        sources.add("appBoot");
        if (enabled) {
            sources.add("appScreenSaver");
        }
        startRefreshing(sources);
        startPlayedRecordReport();
        startDataCleanup();
        initKankanAds();
    }

    public static void startRefreshing(final List<String> sources) {
        HandlerThread thread = new HandlerThread("refreshAd");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PrefsManager.getInstance(AdSdk.application).put(3, "com.velbeno.ad.sdk.pref_refresh_time", System.currentTimeMillis());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new IpLocateTask());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new GetAdSwitchTask());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new GetAdConfigTask());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new UpdateSchedulesTask(sources));
                // repeat after one hour plus a random jitter
                sendEmptyMessageDelayed(0, 3600000 + AdUtil.random(3600000));
            }
        };
        // Refreshes at once when AdUtil reports it is due, otherwise after one minute; later runs
        // follow the hourly repost either way.
        if (AdUtil.isRefreshDue()) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessageDelayed(0, 60000);
        }
    }

    public static void startDataCleanup() {
        HandlerThread thread = new HandlerThread("dataClean");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                PrefsManager.getInstance(AdSdk.application).put(3, "com.velbeno.ad.sdk.pref_data_clean_time", System.currentTimeMillis());
                TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new CacheCleaner());
                sendEmptyMessageDelayed(0, 172800000L);
            }
        };
        // A missing timestamp reads as 0, so the elapsed time is huge and cleanup runs
        // immediately. Example: a last run 10 h ago gives delay 36,000,000 ms, so the next run
        // waits 172,800,000 − 36,000,000 = 136,800,000 ms, about 38 h.
        long lastTime = (long) PrefsManager.getInstance(AdSdk.application).get(3, "com.velbeno.ad.sdk.pref_data_clean_time", 0L);
        long delay = System.currentTimeMillis() - lastTime;
        // clean every two days, counted from the last recorded run
        if (delay > 172800000L) {
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessageDelayed(0, 172800000L - delay);
        }
    }

    /**
     * Kankan ads go to their own queue, separate from AD_QUEUE, and are enqueued once per
     * initialize rather than on a timer.
     */
    public static void initKankanAds() {
        if (AdUtil.isKankanEnabled()) {
            TaskHelper.getQueue(TaskQueueIds.KANKAN_QUEUE).enqueue(new KankanAdTask());
        }
    }
}
