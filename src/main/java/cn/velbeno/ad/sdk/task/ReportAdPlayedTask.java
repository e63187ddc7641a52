/*
 * Reports one played ad through UploadDataRequest. Ads in the appScreenSaver space, ads with level
 * 5000 and ads whose JSON monitor list has no eligible entry are not reported. The ad is stored
 * with insertAd before sending and its play record is deleted only on success, so a failed report
 * leaves the stored row in place.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.UploadDataRequest;
import cn.velbeno.ad.sdk.result.SimpleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ReportAdPlayedTask implements Runnable {

    private Context context;
    private AdInfo ad;

    public ReportAdPlayedTask(final AdInfo ad) {
        this.context = AdSdk.application;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (TextUtils.equals("appScreenSaver", ad.getSpaceCode())){
            return;
        }

        if (ad.getLevel() == 5000) {
            return;
        }

        boolean hasMonitor = false;
        String monitor = ad.getMonitorUrl();
        if (monitor != null && monitor.length() > 0) {
            // monitorUrl is parsed as a JSON array of strings; Gson throws JsonSyntaxException on
            // malformed JSON, which ends the task before anything is stored.
            List<String> monitors = new Gson().fromJson(monitor, new TypeToken<List<String>>() {}.getType());
            if (monitors != null && monitors.size() > 0){
                for(String str : monitors) {
                    if (str == null)
                        continue;
                    // An entry qualifies if it starts with http or equals the literal monitor;
                    // null entries are skipped.
                    if (str.startsWith("http") || str.equals("monitor")) {
                        hasMonitor = true;
                        break;
                    }
                }
            }
        }

        if (!hasMonitor)
            return;

        AdDatabase.getInstance().insertAd(ad);

        SimpleResult result = new SimpleResult(context);
        new UploadDataRequest(context, result, ad).execute();
        if (result.isSuccess()) {
            Log.i("ReportAdPlayedTask", "report success MaterialId:" + ad.getMaterialId());
            // The row is found by material id, schedule id, space code and play time, the same key
            // ReportTask.reportPlayedList deletes by after its batch resend.
            AdDatabase.getInstance().deletePlayRecord(ad.getMaterialId(), ad.getScheduleId(), ad.getSpaceCode(), ad.getPlayTime());
        } else {
            Log.e("ReportAdPlayedTask", "report failed MaterialId:" + ad.getMaterialId());
        }
    }
}
