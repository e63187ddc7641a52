/*
 * Requests all material for the given ad spaces with a GET. The query adds region, city, channel
 * and model from AdSdk.config, the device MAC, and the space codes joined into one string.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.velbeno.ad.sdk.AdSdk;

import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.List;

public class GetSchedulesRequest extends BaseAdRequest {
    /**
     * Must be non-null, since getParams iterates over it.
     */
    private List<String> spaceCodes;

    public GetSchedulesRequest(Context context, BaseResult result, List<String> spaceCodes) {
        super(context, result);
        this.spaceCodes = spaceCodes;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("ad.example", "/schedule/api/listAllMaterial");
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = super.getParams();
        params.put("regionId", AdSdk.config.getProCode());
        params.put("cityId", AdSdk.config.getCityCode());
        params.put("channelId", AdSdk.config.getChannelId());
        params.put("modelId", AdSdk.config.getModelId());
        // The MAC comes from DeviceUtils here, not from AdSdk.config.
        params.put("mac", DeviceUtils.getMac(context));
        // Each code is followed by a comma, so ["A", "B"] becomes "A,B," with a trailing comma,
        // and an empty list sends an empty string.
        String spaceCode = "";
        for (String s : spaceCodes) {
            spaceCode += (s + ",");
        }
        params.put("spaceCode", spaceCode);
        return params;
    }
}
