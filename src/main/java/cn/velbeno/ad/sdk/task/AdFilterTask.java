/*
 * Picks, from downloaded ad materials, the ones sized best for this device's screen and stores
 * them. Materials whose space code is not in the given schedule list are dropped, and the rest are
 * grouped per space by width. For each of four spaces one width is chosen. The boot and pause
 * spaces keep only the first material of that width, while the screen-saver and video-front spaces
 * keep every material of it. run then stores the chosen list as default materials and passes it to
 * AdUtil.cacheList.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdMaterial;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.AdUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 过滤广告任务
 *
 */
public class AdFilterTask implements Runnable {

    /**
     * Read when the task is constructed, so AdSdk.application must be set by then. The screen
     * width is fixed at that moment too.
     */
    private Context mContext = AdSdk.application;
    private int mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    private List<String> mSchedules = new ArrayList();
    private List<AdMaterial> mAds;

    /**
     * schedules must be non-null because it is copied, while ads is kept as the same list object.
     */
    public AdFilterTask(List<String> schedules, List<AdMaterial> ads) {
        mSchedules.addAll(schedules);
        mAds = ads;
    }

    private List<AdMaterial> filter(List<AdMaterial> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return null;
        }
        SparseArray<AdMaterial> bootInfoMap = new SparseArray<>();
        SparseArray<AdMaterial> suspendInfoMap = new SparseArray<>();
        SparseArray<List<AdMaterial>> screensaverMap = new SparseArray<>();
        SparseArray<List<AdMaterial>> frontMap = new SparseArray<>();

        List<Integer> weightOfBoot = new ArrayList<>();
        List<Integer> weightOfScreensaver = new ArrayList<>();
        List<Integer> weightOfFront = new ArrayList<>();
        List<Integer> weightOfSuspend = new ArrayList<>();

        List<AdMaterial> adList = new ArrayList<>();
        for (AdMaterial ad : infoList) {
            if (!mSchedules.contains(ad.getSpaceCode())) {
                continue;
            }
            if (TextUtils.equals(ad.getSpaceCode(), "appBoot")) {
                if (!weightOfBoot.contains(ad.getWidth())) {
                    weightOfBoot.add(ad.getWidth());
                }
                // Only the first material per width is kept for boot and pause, and later ones of
                // the same width are ignored.
                if (bootInfoMap.get(ad.getWidth()) == null) {
                    bootInfoMap.put(ad.getWidth(), ad);
                }
            } else if (TextUtils.equals(ad.getSpaceCode(), "appPause")) {
                if (!weightOfSuspend.contains(ad.getWidth())) {
                    weightOfSuspend.add(ad.getWidth());
                }
                if (suspendInfoMap.get(ad.getWidth()) == null) {
                    suspendInfoMap.put(ad.getWidth(), ad);
                }
            } else if (TextUtils.equals(ad.getSpaceCode(), "appScreenSaver")) {
                if (!weightOfScreensaver.contains(ad.getWidth())) {
                    weightOfScreensaver.add(ad.getWidth());
                }
                if (screensaverMap.get(ad.getWidth()) == null) {
                    screensaverMap.put(ad.getWidth(), new ArrayList<AdMaterial>());
                }
                List<AdMaterial> screensaverList = screensaverMap.get(ad.getWidth());
                screensaverList.add(ad);
            } else if (TextUtils.equals(ad.getSpaceCode(), "appVideoFront")) {
                if (!weightOfFront.contains(ad.getWidth())) {
                    weightOfFront.add(ad.getWidth());
                }
                if (frontMap.get(ad.getWidth()) == null) {
                    frontMap.put(ad.getWidth(), new ArrayList<AdMaterial>());
                }
                List<AdMaterial> frontList = frontMap.get(ad.getWidth());
                frontList.add(ad);
            }
        }
        int bestBootWidth = getBestWeight(weightOfBoot);
        // A best width of zero or less means no usable width, so that space adds nothing.
        if (bestBootWidth > 0 && bootInfoMap.get(bestBootWidth) != null) {
            adList.add(bootInfoMap.get(bestBootWidth));
        }
        int bestPauseWidth = getBestWeight(weightOfSuspend);
        if (bestPauseWidth > 0 && suspendInfoMap.get(bestPauseWidth) != null) {
            adList.add(suspendInfoMap.get(bestPauseWidth));
        }
        int bestScreensaverWidth = getBestWeight(weightOfScreensaver);
        if (bestScreensaverWidth > 0 && screensaverMap.get(bestScreensaverWidth) != null) {
            adList.addAll(screensaverMap.get(bestScreensaverWidth));
        }
        int bestFrontWidth = getBestWeight(weightOfFront);
        if (bestFrontWidth > 0 && frontMap.get(bestFrontWidth) != null) {
            adList.addAll(frontMap.get(bestFrontWidth));
        }
        return adList;
    }

    /**
     * Sorts the list in place from widest to narrowest and takes the widest. It then replaces that
     * with each width at least the screen width, so it ends on the narrowest width that still
     * covers the screen, or the widest when none does. Example: widths 1280, 1920 and 3840 with a
     * 1920-pixel screen give 3840, then 1920, so 1920 wins; with a 4000-pixel screen, 3840 stays.
     * An empty list gives 0.
     */
    private int getBestWeight(List<Integer> widths) {
        Collections.sort(widths);
        Collections.reverse(widths);
        int bestWidth = 0;
        for (int width : widths) {
            if (bestWidth == 0 || width >= mScreenWidth) {
                bestWidth = width;
            }
        }
        return bestWidth;
    }

    @Override
    public void run() {
        // Returns early when there are no schedules or no ads, so filter's null return for empty
        // input never reaches the database.
        if (mSchedules == null || mSchedules.size() == 0) {
            return;
        }
        if (mAds == null || mAds.size() == 0) {
            return;
        }
        List<AdMaterial> infoList = filter(mAds);
        // The same list, possibly empty when no material matched a scheduled space, goes to both
        // the database and the cache.
        AdDatabase.getInstance().insertDefaultMaterials(infoList);
        AdUtil.cacheList(mContext, infoList, 0);
    }
}
