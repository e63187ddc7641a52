/*
 * Fetches the list of ad spaces with a GET whose query carries channel, model, MAC, version,
 * channel type and region values from AdSdk.config.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.util.CommonUtils;

import cn.velbeno.ad.sdk.AdSdk;

public class GetAdConfigRequest extends BaseAdRequest {
    public GetAdConfigRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        // CommonUtils.buildUrl combines the host key and the path into the full URL.
        return CommonUtils.buildUrl("ad.example", "/schedule/api/listAdSpace");
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        // Values are read from AdSdk.config each time the params are built. They therefore
        // reflect the device info at request time, not at construction.
        ArrayMap<String, String> params = super.getParams();
        params.put("channelId", AdSdk.config.getChannelId());
        params.put("modelId", AdSdk.config.getModelId());
        params.put("mac", AdSdk.config.getMac());
        params.put("version", AdSdk.config.getVersion());
        params.put("channelType", AdSdk.config.getChannelType());
        // The regionId and cityId keys take the province and city codes from the config.
        params.put("regionId", AdSdk.config.getProCode());
        params.put("cityId", AdSdk.config.getCityCode());
        return params;
    }
}
