package com.quavarix.live.mobile.request;

import android.content.Context;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.http.BaseResult;

/**
 * Signs this device out of the user's session token (answered by UserLogoutResult): the same
 * request as the device login, on the logout path.
 */
public class DeviceLogoutRequest extends DeviceLoginRequest {

    public DeviceLogoutRequest(Context context, BaseResult result, String token) {
        super(context, result, token);
    }

    @Override
    protected String buildUrl() {
        // Only the path differs. The method, token and deviceId all come from DeviceLoginRequest.
        return ApiUrls.userHost + "liveUser/client/deviceLogout";
    }
}
