/*
 * Fetches the ad switch settings by executing GetAdSwitchRequest, with GetAdSwitchResult handling
 * the response, using the application context read from AdSdk at construction.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.request.GetAdSwitchRequest;
import cn.velbeno.ad.sdk.result.GetAdSwitchResult;

public class GetAdSwitchTask implements Runnable {

    private Context context;

    public GetAdSwitchTask() {
        this.context = AdSdk.application;
    }

    @Override
    public void run() {
        GetAdSwitchResult result = new GetAdSwitchResult(context);
        new GetAdSwitchRequest(context, result).execute();
    }
}
