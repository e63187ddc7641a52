/*
 * Sends an ad's report URLs and monitor URLs, each stored as a <981>-separated string, one at a
 * time through BaiduMonitorRequest. Each http URL is saved as a monitor event before its request
 * and deleted on success, leaving failed ones for ReportTask.reportBaiduMonitors.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.BaiduMonitorRequest;
import cn.velbeno.ad.sdk.result.BaiduReportResult;

public class ReportMonitorUrlsTask implements Runnable {

    private Context context;
    private AdInfo ad;

    public ReportMonitorUrlsTask(final AdInfo ad) {
        this.ad = ad;
        context = AdSdk.application;
    }


    private void reportUrls(String urls) {
        if (urls == null)
            return;

        // String.split drops trailing empty parts, so a<981>b<981> gives two URLs and a string
        // made only of separators, such as <981>, gives an empty array.
        String[] urlArray = urls.split("<981>");
        if (urlArray.length == 0) {
            return;
        }

        for(String url : urlArray){
            if (url == null || !url.startsWith("http")) {
                continue;
            }

            AdDatabase.getInstance().insertMonitorEvent(ad.getMaterialId(), ad.getScheduleId(), url, ad.getPlayTime());

            BaiduReportResult result = new BaiduReportResult(context);
            new BaiduMonitorRequest(context, result, url).execute();
            if (result.isSuccess()) {
                AdDatabase.getInstance().deleteMonitorEvent(ad.getMaterialId(), ad.getScheduleId(), url);
            }
        }
    }

    @Override
    public void run() {

        reportUrls(ad.getReportUrl());
        reportUrls(ad.getMonitorUrl());

    }
}
