package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Signs this device out of the user's session token (answered by UserLogoutResult).
 */
public class DeviceLogoutRequest extends HttpRequest {
    private final String token;

    public DeviceLogoutRequest(Context context, BaseResult result, String token) {
        super(context, result);
        this.token = token;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.userHost + "liveUser/client/deviceLogout";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token", token);
        params.put("deviceId", DeviceUtils.getDeviceId(context));
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
