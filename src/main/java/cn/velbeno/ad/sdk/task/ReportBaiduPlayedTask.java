/*
 * Sends one played ad's Baidu report as a one-element batch through BatchUploadRequest. The report
 * combines the ad's material URL, play time, space and location codes with device fields from
 * AdSdk.config. A play record keyed by URL and play time is written first and removed on success.
 * ReportTask.reportBaiduPlayed deletes records by that same pair after its own batch upload.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdReportParams;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.BatchUploadRequest;
import cn.velbeno.ad.sdk.result.SimpleResult;

import java.util.ArrayList;
import java.util.List;

public class ReportBaiduPlayedTask implements Runnable {

    private Context context;
    private AdInfo ad;

    public ReportBaiduPlayedTask(final AdInfo ad) {
        this.context = AdSdk.application;
        this.ad = ad;
    }

    @Override
    public void run() {

        // A list is built even for one report because BatchUploadRequest serialises a list into
        // dataList.
        List<AdReportParams> reportParamsList = new ArrayList<>();
        AdReportParams reportParams = new AdReportParams();
        // Unlike UploadDataRequest, no material or schedule id is sent; the material URL and play
        // time identify the play.
        reportParams.setUrl(ad.getMaterialUrl());
        reportParams.setTime(ad.getPlayTime());
        reportParams.setChannelId(AdSdk.config.getChannelId());
        reportParams.setModelId(AdSdk.config.getModelId());
        reportParams.setMac(AdSdk.config.getMac());
        reportParams.setVersion(AdSdk.config.getVersion());
        reportParams.setChannelType(AdSdk.config.getChannelType());

        reportParams.setRegionId(ad.getProCode());
        reportParams.setCityId(ad.getCityCode());
        reportParams.setSpaceCode(ad.getSpaceCode());
        reportParamsList.add(reportParams);

        // The play record is stored before sending so that a failed upload can be retried later
        // from the database.
        AdDatabase.getInstance().insertBaiduPlayRecord(ad.getMaterialUrl(), ad.getPlayTime(), ad.getSpaceCode(), ad.getProCode(), ad.getCityCode());

        SimpleResult result = new SimpleResult(context);
        new BatchUploadRequest(context, result, reportParamsList).execute();
        // On success deleteBaiduPlayRecord is called with the material URL and play time; on
        // failure only a log line is written.
        if (result.isSuccess()) {
            Log.i("ReportAdPlayedTask", "report success MaterialId:" + ad.getMaterialUrl());
            AdDatabase.getInstance().deleteBaiduPlayRecord(ad.getMaterialUrl(), ad.getPlayTime());
        } else {
            Log.e("ReportAdPlayedTask", "report failed MaterialId:" + ad.getMaterialUrl());
        }
    }
}
