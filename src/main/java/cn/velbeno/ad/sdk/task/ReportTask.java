/*
 * Runs four independent passes in a fixed order: played ad items as one batch, monitor records
 * through DownloadUtil, monitor events through BaiduMonitorRequest, and Baidu play records as one
 * batch. Each pass reads its rows, sends them, and deletes a row only after its send succeeds, so
 * anything that fails again stays for the next run. The two batch passes refill device fields from
 * the current AdSdk.config before sending.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdItem;
import cn.velbeno.ad.sdk.bean.AdReportParams;
import cn.velbeno.ad.sdk.bean.PlayRecord;
import cn.velbeno.ad.sdk.bean.SearchAdConfig;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.BaiduMonitorRequest;
import cn.velbeno.ad.sdk.request.BatchUploadRequest;
import cn.velbeno.ad.sdk.request.ReportPlayedListRequest;
import cn.velbeno.ad.sdk.result.BaiduReportResult;
import cn.velbeno.ad.sdk.result.SimpleResult;
import cn.velbeno.ad.sdk.util.DownloadUtil;

import java.util.List;

/**
 * Retries reports stored in the database: played items, monitor records, monitor events and batched
 * play records.
 */
public class ReportTask implements Runnable {

    private Context context;

    public ReportTask() {
        context = AdSdk.application;
    }

    /**
     * Sends all stored played items in a single ReportPlayedListRequest, so one failure leaves
     * every item for the next run.
     */
    private void reportPlayedList(){
        List<AdItem> adItemList = AdDatabase.getInstance().queryAdItems();
        if (adItemList == null || adItemList.size() == 0) {
            return;
        }

        // Each item gets the current channel, model, channel type, MAC and version from
        // AdSdk.config, overwriting whatever the query returned.
        for(AdItem adItem : adItemList){
            adItem.setChannelId(AdSdk.config.getChannelId());
            adItem.setModelId(AdSdk.config.getModelId());
            adItem.setChannelType(AdSdk.config.getChannelType());
            adItem.setMac(AdSdk.config.getMac());
            adItem.setVersion(AdSdk.config.getVersion());
        }

        SimpleResult result = new SimpleResult(context);
        new ReportPlayedListRequest(context, result, adItemList).execute();
        // Only on success is each item's stored row removed (deletePlayRecord); on failure nothing changes
        // and the items stay for the next run.
        if (result.isSuccess()) {
            for(AdItem adItem : adItemList){
                Log.i("ReportAdPlayedListTask", "report success MaterialId:" + adItem.getMaterialId());
                AdDatabase.getInstance().deletePlayRecord(adItem.getMaterialId(), adItem.getScheduleId(), adItem.getSpaceCode(), adItem.getTime());
            }
        } else {
            for(AdItem adItem : adItemList){
            }
            Log.e("ReportAdPlayedListTask", "report failed!");
        }
    }

    /**
     * Monitor events are sent one by one, so each is deleted on its own success regardless of the
     * others; entries without an http URL are skipped and stay stored.
     */
    private void reportBaiduMonitors() {
        List<SearchAdConfig> adConfigs = AdDatabase.getInstance().queryMonitorEvents();
        if (adConfigs == null || adConfigs.size() <= 0){
            return;
        }

        for(SearchAdConfig config : adConfigs){
            if (config.getUrl() == null || !config.getUrl().startsWith("http")) {
                continue;
            }

            BaiduReportResult result = new BaiduReportResult(context);
            new BaiduMonitorRequest(context, result, config.getUrl()).execute();
            if (result.isSuccess()) {
                // adKey and searchKey fill the places of the material id and schedule id that
                // ReportMonitorUrlsTask used when it stored the event.
                AdDatabase.getInstance().deleteMonitorEvent(config.getAdKey(), config.getSearchKey(), config.getUrl());
            }
        }
    }

    /**
     * Each record is retried through DownloadUtil with its stored play time and IP, the same
     * arguments ReportMonitorTask passed on the first attempt.
     */
    private void reportMonitorRecords() {
        List<PlayRecord> records = AdDatabase.getInstance().queryMonitorRecords();
        if (records == null || records.size() <= 0) {
            return;
        }

        for(PlayRecord record : records){
            if (record.getUrl() == null || !record.getUrl().startsWith("http")) {
                continue;
            }

            // The row is removed with deleteMonitorRecord only when download returns 0.
            long status = DownloadUtil.download(context, record.getUrl(), record.getPlayTime(), record.getIp());
            if (status == 0) {
                AdDatabase.getInstance().deleteMonitorRecord(record.getUrl(), record.getPlayTime());
            }
        }
    }

    /**
     * Sends stored Baidu play records as one batch with the device config filled in; on success
     * each is deleted with deleteBaiduPlayRecord.
     */
    private void reportBaiduPlayed(){

        List<AdReportParams> reportParamsList = AdDatabase.getInstance().queryBaiduPlayRecords();
        if (reportParamsList == null || reportParamsList.size() == 0) {
            return;
        }

        // As with the played items, stored Baidu records are refreshed with the current device
        // config before the batch is sent.
        for(AdReportParams reportParams: reportParamsList){
            reportParams.setChannelId(AdSdk.config.getChannelId());
            reportParams.setModelId(AdSdk.config.getModelId());
            reportParams.setMac(AdSdk.config.getMac());
            reportParams.setVersion(AdSdk.config.getVersion());
            reportParams.setChannelType(AdSdk.config.getChannelType());
        }

        SimpleResult result = new SimpleResult(context);
        new BatchUploadRequest(context, result, reportParamsList).execute();
        if (result.isSuccess()) {
            for(AdReportParams adItem : reportParamsList){
                Log.i("reportBaiduPlayedList", "report success MaterialUrl:" + adItem.getUrl());
                // Records are deleted by material URL and play time, the key ReportBaiduPlayedTask
                // stores them under.
                AdDatabase.getInstance().deleteBaiduPlayRecord(adItem.getUrl(), adItem.getTime());
            }
        } else {
            for(AdReportParams adItem : reportParamsList){
            }
            Log.e("reportBaiduPlayedList", "report failed!");
        }
    }

    @Override
    public void run() {

        // Each pass handles its own empty or failed case and returns normally, so a failed send in
        // one pass does not skip the later passes.
        reportPlayedList();

        reportMonitorRecords();

        reportBaiduMonitors();

        reportBaiduPlayed();
    }
}
