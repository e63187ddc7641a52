/*
 * Builds the list of ads for the screen-saver space and records ad plays. getNextScreenSaverAds
 * may take one material already stored for a fixed slot, then asks collectAds for the rest.
 * collectAds drains a remaining count kept in the AdQuery, first through cached database queries
 * and then through the default-ads query. Each query helper reads that count, subtracts what it
 * got and writes it back, so the next stage only sees what is still wanted. playAd stamps a play
 * time and, depending on the ad's source type, updates database counters and queues report tasks
 * on the shared AD_QUEUE.
 */
package cn.velbeno.ad.sdk.helper;

import android.util.Log;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.bean.AdQuery;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.task.ReportAdPlayedTask;
import cn.velbeno.ad.sdk.task.ReportBaiduPlayedTask;
import cn.velbeno.ad.sdk.task.ReportMonitorTask;
import cn.velbeno.ad.sdk.task.ReportMonitorUrlsTask;
import cn.velbeno.ad.sdk.task.UpdateBaiduMaterialsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告管理
 *
 */
public class AdProvider {


    /**
     * 获取下一批屏保广告
     *
     * @return 广告列表
     */
    public static List<AdInfo> getNextScreenSaverAds() {
        AdInfo localAdInfo = null;

        if (AdUtil.isBaiduAdEnabled()) {
            // The stored material is read before a refresh of that slot is queued. This call
            // therefore uses what an earlier refresh stored, and the queued task only affects
            // later calls.
            localAdInfo = AdDatabase.getInstance().findBaiduMaterial("JS4NsAWtj");
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new UpdateBaiduMaterialsTask("JS4NsAWtj"));

        }
        int count = AdUtil.getScreenSaverAdCount();
        // One slot is kept for the stored material, which is appended after the queried ads.
        // Example: a count of 5 with a stored material asks the queries for 4, then adds that one
        // at the end.
        if (localAdInfo != null) {
            count -= 1;
        }
        AdQuery query = new AdQuery();
        query.setSpaceCode("appScreenSaver");
        // The remaining count is how many ads are still wanted. The query helpers lower it as
        // they find ads.
        query.setRemainingCount(count);
        List<AdInfo> infoList = collectAds(query);
        if (localAdInfo != null) {
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            infoList.add(localAdInfo);
        }
        AdUtil.logDebug("getNextAppScreenSaverAdInfoList:", "ad:" + infoList);
        return infoList;
    }

    /**
     * Cached ads come first. queryCachedAds writes the remaining count back into the query. Online
     * ads are added only while that value is above zero.
     */
    private static List<AdInfo> collectAds(AdQuery query) {
        // The starting count sizes the list, so it must be zero or more, because ArrayList throws
        // on a negative capacity.
        int status = query.getRemainingCount();
        List<AdInfo> adInfoList = new ArrayList<>(status);
        // 从数据库中获取
        List<AdInfo> cacheInfoList = AdProvider.queryCachedAds(query);
        if (cacheInfoList != null) {
            adInfoList.addAll(cacheInfoList);
        }
        // 数量不足时继续补充
        if (query.getRemainingCount() > 0) {
            List<AdInfo> serverInfoList = queryOnlineAds(query);
            if (serverInfoList != null) {
                adInfoList.addAll(serverInfoList);
            }
        }
        return adInfoList;
    }

    /**
     * info must be non-null. Source type 0 updates the ad's play count, counts the play against its
     * schedule's play limit unless its level is 5000, and queues the monitor and played reports.
     * Type 1 deletes the Baidu material from the slot of its space, which needs a non-null space
     * code, and queues its own reports. Other types only get a play time.
     */
    public static void playAd(AdInfo info) {
        AdUtil.logInfo("play ad:", info.toString());

        // The play time is set before the info is handed to the database or to any report task.
        info.setPlayTime(ConfigUtil.getCurrentTime(AdSdk.application));
        if (info.getAdSourceType() == 0) {
            AdDatabase.getInstance().updatePlayCount(info);
            if (info.getLevel() != 5000) {
                // Level 5000 is left out of the schedule's play limit count. The current time is
                // read again here rather than reused from the play time.
                AdDatabase.getInstance().incrementPlayLimitCount(info.getScheduleId(), ConfigUtil.getCurrentTime(AdSdk.application));
            }
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new ReportMonitorTask(info));
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new ReportAdPlayedTask(info));
        } else if (info.getAdSourceType() == 1) {
            // Only these two space codes map to a stored slot. An ad of source type 1 from any
            // other space deletes nothing but is still reported.
            if (info.getSpaceCode().equals("appBoot")) {
                AdDatabase.getInstance().deleteBaiduMaterial("JiODXBvIO", info.getMaterialId(), info.getScheduleId());
            } else if (info.getSpaceCode().equals("appScreenSaver")) {
                AdDatabase.getInstance().deleteBaiduMaterial("JS4NsAWtj", info.getMaterialId(), info.getScheduleId());
            }
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new ReportMonitorUrlsTask(info));
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new ReportBaiduPlayedTask(info));
        }
    }

    /**
     * 从数据库获取广告
     */
    private static List<AdInfo> queryCachedAds(AdQuery query) {
        // Runs three database queries in a fixed order: sequenced ads, then extended ads, then ads
        // by scene. Before each later query the current shortfall is written into the query. The
        // count can end below zero when a query returns more than was wanted, and that negative
        // value is kept. Example: wanting 4, the first query gives 3 (1 left) and the second gives
        // 2, so the count becomes -1 and 5 ads return without the scene query.
        int status = query.getRemainingCount();
        List<AdInfo> infoArrayList = new ArrayList<>(status);
        try {
            AdDatabase database = AdDatabase.getInstance();
            List<AdInfo> listOfSequence = database.queryAdsWithSequence(query);
            if (listOfSequence != null && listOfSequence.size() > 0) {
                infoArrayList.addAll(listOfSequence);
                status -= listOfSequence.size();
                if (status <= 0) {
                    query.setRemainingCount(status);
                    return infoArrayList;
                }
            }
            query.setRemainingCount(status);
            List<AdInfo> listOfExtend = database.queryExtendAds(query);
            if (listOfExtend != null && listOfExtend.size() > 0) {
                infoArrayList.addAll(listOfExtend);
                status -= listOfExtend.size();
                if (status <= 0) {
                    query.setRemainingCount(status);
                    return infoArrayList;
                }
            }

            query.setRemainingCount(status);

            List<AdInfo> listOfScene = database.queryAdsByScene(query);
            if (listOfScene != null && listOfScene.size() > 0) {
                infoArrayList.addAll(listOfScene);
                status -= listOfScene.size();
                if (status <= 0) {
                    query.setRemainingCount(status);
                    return infoArrayList;
                }
            }
            query.setRemainingCount(status);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getNextAdInfo", "ERROR:" + e.getMessage());
        }
        return infoArrayList;
    }

    /**
     * Fills the remaining shortfall from the default-ads query only, with the same subtraction and
     * write-back of the remaining count as queryCachedAds. On an exception it returns what it has,
     * which may be an empty list.
     */
    private static List<AdInfo> queryOnlineAds(AdQuery query) {
        int status = query.getRemainingCount();
        List<AdInfo> infoArrayList = new ArrayList<>(status);

        try {
            AdDatabase database = AdDatabase.getInstance();

            List<AdInfo> listOfTime = database.queryDefaultAds(query);
            if (listOfTime != null && listOfTime.size() > 0) {
                infoArrayList.addAll(listOfTime);
                status -= listOfTime.size();
                if (status <= 0) {
                    query.setRemainingCount(status);
                    return infoArrayList;
                }
            }
            query.setRemainingCount(status);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getNextAdInfo", "ERROR:" + e.getMessage());
        }
        return infoArrayList;
    }
}
