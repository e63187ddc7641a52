/*
 * Writes a monitor record keyed by URL and play time before each call to DownloadUtil, and removes
 * it only when the call returns 0. Failed calls therefore remain for
 * ReportTask.reportMonitorRecords to retry with the same URL, play time and IP.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.util.DownloadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Downloads every "http" URL from the ad's JSON monitor list, storing each as a monitor record
 * first.
 */
public class ReportMonitorTask implements Runnable {

    private Context context;
    private AdInfo ad;

    public ReportMonitorTask(final AdInfo ad) {
        this.context = AdSdk.application;
        this.ad = ad;
    }

    @Override
    public void run() {

        // Ads with level 5000 are not monitored, matching the same check in ReportAdPlayedTask.
        if (ad.getLevel() == 5000) {
            return;
        }

        String monitor = ad.getMonitorUrl();
        if (monitor == null || monitor.length() <= 0) {
            return;
        }

        // The monitor field must be a JSON array of strings; malformed JSON makes Gson throw
        // before any record is written.
        List<String> monitors = new Gson().fromJson(monitor, new TypeToken<List<String>>() {
        }.getType());
        if (monitors == null || monitors.size() <= 0) {
            return;
        }

        for(String str : monitors) {

            if (str == null || !str.startsWith("http")) {
                continue;
            }

            AdDatabase.getInstance().insertMonitorRecord(str, ad.getPlayTime(), ad.getIp());

            long status = DownloadUtil.download(context, str, ad.getPlayTime(), ad.getIp());
            // deleteMonitorRecord is called only when download returns 0.
            if (status == 0) {
                AdDatabase.getInstance().deleteMonitorRecord(str, ad.getPlayTime());
            }
        }
    }
}
