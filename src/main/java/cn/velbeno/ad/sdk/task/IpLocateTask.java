/*
 * Tries up to three IP location lookups in turn and stores the first usable answer in
 * AdSdk.config. Each lookup runs its request with a result holder and reads the holder as soon as
 * execute returns. An answer counts only when both its region or province code and its city code
 * are non-empty; the IP itself is copied without a check. When all three fail, the config is left
 * as it was.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdLocationResponse;
import cn.velbeno.ad.sdk.bean.BeeLocationResponse;
import cn.velbeno.ad.sdk.bean.IpResult;
import cn.velbeno.ad.sdk.request.IpInfoRequest;
import cn.velbeno.ad.sdk.request.TaobaoIpRequest;
import cn.velbeno.ad.sdk.request.WhoisIpRequest;
import cn.velbeno.ad.sdk.result.GetIpByBeeResult;
import cn.velbeno.ad.sdk.result.GetIpByPconlineResult;
import cn.velbeno.ad.sdk.result.GetIpByTaobaoResult;
import com.velbeno.clientcommon.util.CommonUtils;

/**
 * ip定位任务
 */

public class IpLocateTask implements Runnable {

    /**
     * Taken when the task is constructed, so AdSdk.application must be set before then.
     */
    private Context mContext = AdSdk.application;

    @Override
    public void run() {
        GetIpByBeeResult getIpByBeeResult = new GetIpByBeeResult(mContext);
        new IpInfoRequest(mContext, getIpByBeeResult).execute();
        BeeLocationResponse beeInfo = getIpByBeeResult.getBeeInfo();
        // A first answer with an empty region or city code falls through to the second lookup,
        // even if it carries an IP.
        if (beeInfo != null && beeInfo.getData() != null && !CommonUtils.isEmpty(beeInfo.getData().getRegionId()) && !CommonUtils.isEmpty(beeInfo.getData().getCityId())) {
            AdSdk.config.setIp(beeInfo.getData().getIp());
            AdSdk.config.setCityCode(beeInfo.getData().getCityId());
            AdSdk.config.setProCode(beeInfo.getData().getRegionId());
        } else {
            GetIpByPconlineResult getIpByPconlineResult = new GetIpByPconlineResult(mContext);
            new WhoisIpRequest(mContext, getIpByPconlineResult).execute();
            AdLocationResponse info = getIpByPconlineResult.getPconlineInfo();
            // The same rule applies to the second answer: without both codes, the third lookup
            // runs.
            if (info != null && !CommonUtils.isEmpty(info.getProCode()) && !CommonUtils.isEmpty(info.getCityCode())) {
                AdSdk.config.setIp(info.getIp());
                AdSdk.config.setCityCode(info.getCityCode());
                AdSdk.config.setProCode(info.getProCode());
            } else {
                GetIpByTaobaoResult getIpByTaobaoResult = new GetIpByTaobaoResult(mContext);
                new TaobaoIpRequest(mContext, getIpByTaobaoResult).execute();
                IpResult taobaoIp = getIpByTaobaoResult.getTaobaoInfo();
                if (taobaoIp != null && taobaoIp.getData() != null && !CommonUtils.isEmpty(taobaoIp.getData().getRegionId()) && !CommonUtils.isEmpty(taobaoIp.getData().getCityId())) {
                    AdSdk.config.setIp(taobaoIp.getData().getIp());
                    AdSdk.config.setProCode(taobaoIp.getData().getRegionId());
                    AdSdk.config.setCityCode(taobaoIp.getData().getCityId());
                }
            }
        }
    }
}
