package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;

/**
 * Signs this device in with the user token (answered by UserLoginResult): the token GET of the
 * follow status, with the device id.
 */
public class DeviceLoginRequest extends FollowStatusRequest {

    public DeviceLoginRequest(Context context, BaseResult result, String token) {
        super(context, result, token);
    }

    @Override
    protected String buildUrl() {
        // The method stays GET, inherited from FollowStatusRequest.
        return ApiUrls.userHost + "liveUser/client/deviceLogin";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        // super builds a new map on each call, so adding deviceId changes no shared state. The
        // request carries both token and deviceId.
        ArrayMap<String, String> params = super.getParams();
        params.put("deviceId", DeviceUtils.getDeviceId(context));
        return params;
    }
}
