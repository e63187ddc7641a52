/*
 * Fetches Baidu ad materials for one schedule type, then stores and caches them. run stops early
 * when the current mode or the stored material count makes a fetch unneeded, and looks up the IP
 * if the config has none. It then executes BaiduAdRequest and converts each returned ad into a
 * BaiduMaterial, which is inserted into the database and collected. The collected list goes to
 * AdUtil.cacheList at the end. Click and impression URLs are joined with <981>, the separator
 * ReportMonitorUrlsTask splits on.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.BaiduMaterial;
import cn.velbeno.ad.sdk.bean.AdMessages;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.request.BaiduAdRequest;
import cn.velbeno.ad.sdk.result.BaiduAdResult;
import cn.velbeno.ad.sdk.helper.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateBaiduMaterialsTask implements Runnable {

    private Context context;

    private String scheduleType;
    /**
     * Screen width in pixels, read once at construction and compared in selectMaterial.
     */
    private int screenWidth;

    public UpdateBaiduMaterialsTask(String scheduleType) {
        this.context = AdSdk.application;
        this.scheduleType = scheduleType;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the last material whose getHeight value is at least the screen width, or the first
     * material when none reaches it. Example: with a screen of 1920, values 1280, 1920 and 3840
     * pick the 3840 one, while values 720 and 1280 pick the 720 one. The list must be non-empty,
     * since get(0) is the fallback.
     */
    private AdMessages.AdMaterial selectMaterial(List<AdMessages.AdMaterial> materials){
        AdMessages.AdMaterial maxMaterial = null;
        for(AdMessages.AdMaterial material : materials){
            int width = material.getHeight();
            if (width >= screenWidth ){
                maxMaterial = material;
            }
        }
        if (maxMaterial == null) {
            maxMaterial = materials.get(0);
        }

        return maxMaterial;
    }

    @Override
    public void run() {
        // The first schedule code is fetched only in boot mode and the second only in screen saver
        // mode; other types skip both checks.
        if (!AdUtil.isBootMode() && "JiODXBvIO".equals(scheduleType)) {
            return;
        }

        if (!AdUtil.isScreenSaverMode() && "JS4NsAWtj".equals(scheduleType)) {
            return;
        }

        // The IP is looked up synchronously before the request, which sends it.
        if (AdSdk.config.getIp() == null) {
            new IpLocateTask().run();
        }

        // A fetch is skipped when enough materials are already stored: any for the first code,
        // more than one for the second; other types always fetch.
        int count = AdDatabase.getInstance().countBaiduMaterials(scheduleType);
        if ("JiODXBvIO".equals(scheduleType)) {
            if (count > 0) {
                return;
            }
        } else if ("JS4NsAWtj".equals(scheduleType)) {
            if (count > 1) {
                return;
            }
        }

        BaiduAdResult result = new BaiduAdResult(context);
        new BaiduAdRequest(context, result, scheduleType).execute();
        AdMessages.AdResult report = result.getReport();
        if (report == null) {
            Log.e("UpdateBaiduMaterialTask", "tsApiResponse is null");
            return;
        }

        Log.i("UpdateBaiduMaterialTask", "ErrorCode:" + report.getTimestamp());

        List<AdMessages.AdItem> adsList = report.getAdsList();
        if (adsList == null || adsList.size() == 0) {
            Log.e("UpdateBaiduMaterialTask", "adsList is null");
            return;
        }
        List<BaiduMaterial> materialList = new ArrayList<>(adsList.size());
        for (AdMessages.AdItem ad : adsList) {
            BaiduMaterial material = new BaiduMaterial();
            material.setMaterialId(AdUtil.parse(ad.getExtra()));
            material.setScheduleId(AdUtil.parse(report.getId()));
            material.setAdType(null);
            material.setSpaceCode(scheduleType);
            material.setMaterialTitle(scheduleType);
            List<AdMessages.AdMaterial> materials = ad.getMaterialsList();
            // Ads without materials are skipped before insertion, so they are neither stored nor
            // cached.
            if (materials == null || materials.size() == 0) {
                continue;
            }

            AdMessages.AdMaterial maxMaterial = selectMaterial(materials);
            // IMAGE materials take the chosen material's first click URL and are skipped if it has
            // none; VIDEO materials take their URL from the md5 field. Any other type gets no
            // material URL but is still stored.
            if ("IMAGE".equals(maxMaterial.getType().name())) {
                material.setMaterialType(10);
                material.setDuration(0);
                if (maxMaterial.getClickUrlsCount() == 0) {
                    continue;
                }
                com.google.protobuf.ByteString byteString = maxMaterial.getClickUrls(0);
                material.setMaterialUrl(AdUtil.parse(byteString));

            } else if ("VIDEO".equals(maxMaterial.getType().name())) {
                material.setMaterialType(maxMaterial.getWidth());
                material.setDuration(1);
                if (maxMaterial.getMd5() == null) {
                    continue;
                }
                com.google.protobuf.ByteString byteString = maxMaterial.getMd5();
                material.setMaterialUrl(AdUtil.parse(byteString));
            }
            material.setWidth(maxMaterial.getHeight());
            material.setHeight(maxMaterial.getBitrate());
            if (ad.getClickUrlsCount() > 0) {
                // Every URL is followed by <981>, so a and b give a<981>b<981>; an ad with no
                // click URLs leaves reportUrl unset.
                String urls = "";
                for (com.google.protobuf.ByteString byteString : ad.getClickUrlsList()) {
                    String url = AdUtil.parse(byteString);
                    urls += url + "<981>";
                }
                material.setReportUrl(urls);
            }

            if (ad.getImpressionUrlsCount() > 0) {
                String urls = "";
                for (com.google.protobuf.ByteString byteString : ad.getImpressionUrlsList()) {
                    String url = AdUtil.parse(byteString);
                    urls += url + "<981>";
                }
                material.setMonitorUrl(urls);
            }
            AdDatabase.getInstance().insertMaterial(material);
            materialList.add(material);

        }
        AdUtil.cacheList(context, materialList, 1);
    }
}
