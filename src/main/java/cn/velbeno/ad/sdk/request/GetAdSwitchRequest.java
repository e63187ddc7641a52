/*
 * Asks for the ad switch list with a GET that carries the channel and model ids from AdSdk.config
 * plus a fixed project name.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.util.CommonUtils;

import cn.velbeno.ad.sdk.AdSdk;

public class GetAdSwitchRequest extends BaseAdRequest {
    public GetAdSwitchRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("ad.example", "/switch/api/listSwitch");
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = super.getParams();
        params.put("channelId", AdSdk.config.getChannelId());
        params.put("modelId", AdSdk.config.getModelId());
        // A constant, unlike the other two values, which are read from the config each time the
        // params are built.
        params.put("projectName", "ad");
        return params;
    }
}
