/*
 * Reports one played ad to the upload-data endpoint as a GET request. Device fields come from the
 * SDK config, and the ad's location, type and schedule identifiers come from the AdInfo; all are
 * sent as query parameters.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdInfo;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;
import com.velbeno.clientcommon.util.CommonUtils;

public class UploadDataRequest extends BaseAdRequest {

    private AdInfo adSchedule;

    public UploadDataRequest(final Context context, BaseResult result, final AdInfo adSchedule) {
        super(context, result);
        this.adSchedule = adSchedule;
    }

    @Override
    protected HttpRequest.HttpMethod getMethod() {
        return HttpRequest.HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("report-server.example", "/schedule/api/uploadData");
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        // Adds to the map from the base request, so any parameters it already holds stay unless a
        // key below overwrites them.
        ArrayMap<String, String> params = super.getParams();
        // Device identity fields are read from the global AdSdk.config when getParams runs, not
        // when the request is constructed.
        params.put("channelId", AdSdk.config.getChannelId());
        params.put("modelId", AdSdk.config.getModelId());
        params.put("mac", AdSdk.config.getMac());
        params.put("version", AdSdk.config.getVersion());
        params.put("channelType", AdSdk.config.getChannelType());
        // regionId and cityId carry the ad's own province and city codes rather than the device
        // config's.
        params.put("regionId", adSchedule.getProCode());
        params.put("cityId", adSchedule.getCityCode());
        params.put("type", adSchedule.getAdType());
        params.put("materialId", adSchedule.getMaterialId());
        params.put("orderNo", adSchedule.getOrderNo());
        params.put("spaceCode", adSchedule.getSpaceCode());
        params.put("scheduleId", adSchedule.getScheduleId());
        return params;
    }
}
