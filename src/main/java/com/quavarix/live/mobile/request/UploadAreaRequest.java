/*
 * Builds a GET to the user server that reports a city id together with a device id, both as query
 * params and with no extra headers.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Reports the device's area (the city id of its IP) with the device id.
 */
public class UploadAreaRequest extends HttpRequest {
    private final String deviceId;
    private final String cityId;

    /**
     * Arguments come device id first, city id second; both are Strings, so swapping them still
     * compiles.
     */
    public UploadAreaRequest(Context context, BaseResult result, String deviceId, String cityId) {
        super(context, result);
        this.deviceId = deviceId;
        this.cityId = cityId;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.userHost + "liveUser/client/uploadArea";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The server names differ from the fields: the city id goes as "area" and the device id as
        // "imei".
        params.put("area", cityId);
        params.put("imei", deviceId);
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
