/*
 * Fetches the ad configuration by executing GetAdConfigRequest, with GetAdConfigResult handling
 * the response, using the application context read from AdSdk at construction.
 */
package cn.velbeno.ad.sdk.task;

import android.content.Context;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.request.GetAdConfigRequest;
import cn.velbeno.ad.sdk.result.GetAdConfigResult;

public class GetAdConfigTask implements Runnable {

    private Context context;

    public GetAdConfigTask() {
        this.context = AdSdk.application;
    }

    @Override
    public void run() {
        GetAdConfigResult result = new GetAdConfigResult(context);
        new GetAdConfigRequest(context, result).execute();

    }
}
