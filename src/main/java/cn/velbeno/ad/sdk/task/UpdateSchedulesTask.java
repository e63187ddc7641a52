/*
 * Downloads ad schedules for the given types, reduces each schedule to one material per material
 * id, syncs them into the database and caches their materials. run needs province and city codes
 * in the config. requestSchedules sends one GetSchedulesRequest, saves the server time, and passes
 * each of the eleven schedule lists in the response through saveSchedules with its type name.
 * AdFilterTask then runs on the requested types and the response's default material.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdMaterial;
import cn.velbeno.ad.sdk.bean.AdSchedule;
import cn.velbeno.ad.sdk.bean.ScheduleResponse;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.GetSchedulesRequest;
import cn.velbeno.ad.sdk.result.GetSchedulesResult;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.ConfigUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UpdateSchedulesTask implements Runnable {
    private Context context;
    private List<String> scheduleTypes;
    private int screenWidth;

    public UpdateSchedulesTask(List<String> scheduleTypes) {
        this.context = AdSdk.application;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The types are copied so that removing appBoot in requestSchedules does not change the
        // caller's list; a null argument makes addAll throw NullPointerException.
        this.scheduleTypes = new ArrayList<>();
        this.scheduleTypes.addAll(scheduleTypes);
    }

    private void requestSchedules(List<String> scheduleTypes) {

        if (scheduleTypes == null || scheduleTypes.size() == 0)
            return;

        // remove bootSchedule
        if (AdUtil.isBootMode()) {
            scheduleTypes.remove("appBoot");
        }

        GetSchedulesResult result = new GetSchedulesResult(context);
        new GetSchedulesRequest(context, result, scheduleTypes).execute();

        ScheduleResponse response = result.getResponse();
        // A missing response or any status other than 0 stops the update before anything is saved
        // or filtered.
        if (response == null || response.getStatus() != 0) {
            Log.e("UpdateAdTask", "GetSchedulesResult data error!");
            return;
        }

        // 保存最后一次的scheduleId
        if (response.getTime() > 0) {
            // Only a positive server time is saved; CacheCleaner reads this value to expire old
            // records.
            ConfigUtil.saveLastScheduleTime(context, response.getTime());
        }

        saveSchedules(response.getAppBoot(), "appBoot");
        saveSchedules(response.getAppScreenSaver(), "appScreenSaver");
        saveSchedules(response.getAppFullScreen(), "appFullScreen");
        saveSchedules(response.getAppGlobalPopups(), "appGlobalPopups");
        saveSchedules(response.getAppSearch(), "appSearch");
        saveSchedules(response.getAppVipBuy(), "appVipBuy");
        saveSchedules(response.getAppPause(), "appPause");
        saveSchedules(response.getAppVideoDetail(), "appVideoDetail");
        saveSchedules(response.getAppVideoPasterAd(), "appVideoPasterAd");
        saveSchedules(response.getAppTab(), "appTab");
        saveSchedules(response.getAppVideoFront(), "appVideoFront");

        new AdFilterTask(scheduleTypes, response.getDefaultMaterial()).run();
    }

    private void saveSchedules(List<AdSchedule> scheduleList, String adType) {

        // 每个素材只保留一个尺寸
        keepLargestMaterials(scheduleList);

        // Materials are reduced before syncing, so the database receives the filtered lists
        // together with the config's province, city and IP.
        AdDatabase.getInstance().syncSchedules(scheduleList, adType, AdSdk.config.getProCode(), AdSdk.config.getCityCode(), AdSdk.config.getIp());

        cacheSchedules(scheduleList);
    }

    /**
     * Rewrites each schedule's material list in place, keeping one material per material id. The
     * map and list are reused across schedules and cleared for each one.
     */
    private void keepLargestMaterials(List<AdSchedule> scheduleList) {
        if (scheduleList == null || scheduleList.size() == 0) {
            return;
        }

        ArrayMap<String, List<AdMaterial>> arrayMap = new ArrayMap<>();
        List<AdMaterial> materialList = new ArrayList<>();
        for (AdSchedule schedule : scheduleList) {
            List<AdMaterial> scheduleMaterials = schedule.getMaterialList();
            if (scheduleMaterials == null || scheduleMaterials.size() == 0) {
                continue;
            }
            arrayMap.clear();
            materialList.clear();

            for (AdMaterial adMaterial : scheduleMaterials) {
                String materialId = adMaterial.getMaterialId();
                if (!arrayMap.containsKey(materialId)) {
                    arrayMap.put(materialId, new ArrayList<AdMaterial>());
                }

                arrayMap.get(materialId).add(adMaterial);
            }

            List<AdMaterial> adMaterials = new ArrayList<>();
            for (List<AdMaterial> materialList1 : arrayMap.values()) {
                // Each group is put in reverse natural order of AdMaterial. The first element
                // becomes the default, and each later one whose width is at least the screen width
                // replaces it. Example with a screen of 1920 and reversed widths 3840, 1920 and
                // 1280: 3840 is taken, 1920 replaces it and 1280 does not, so 1920 is kept.
                Collections.sort(materialList1);
                Collections.reverse(materialList1);
                AdMaterial largestMaterial = null;
                for (AdMaterial material : materialList1) {
                    if (largestMaterial == null) {
                        largestMaterial = material;
                    } else if (material.getWidth() >= screenWidth) {
                        largestMaterial = material;
                    }
                }

                adMaterials.add(largestMaterial);
            }

            // The list object held by the schedule is cleared and refilled rather than replaced,
            // so the caller's scheduleList carries the reduced materials into syncSchedules.
            scheduleMaterials.clear();
            scheduleMaterials.addAll(adMaterials);
        }
    }

    private void cacheSchedules(List<AdSchedule> scheduleList) {
        if (scheduleList == null || scheduleList.size() == 0) {
            return;
        }

        for (AdSchedule schedule : scheduleList) {
            // Only schedules with limit state 0 have their materials cached.
            if (schedule.getLimitState() != 0)
                continue;
            AdUtil.cacheList(context, schedule.getMaterialList(), 0);
        }
    }

    @Override
    public void run() {
        // Without both location codes nothing is requested, since syncSchedules stores them with
        // every list.
        if (AdSdk.config.getProCode() == null || AdSdk.config.getCityCode() == null) {
            Log.e("UpdateAdTask", "locationInfo error!");
            return;
        }

        requestSchedules(scheduleTypes);
    }
}
