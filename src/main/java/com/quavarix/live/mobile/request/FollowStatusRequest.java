/*
 * Builds the GET that asks the user server about the follow status of the user whose token it
 * carries. getParams returns a fresh map on each call, and DeviceLoginRequest adds its own entries
 * to that map.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Asks whether the user follows the WeChat official account (answered by
 * WeixinOfficalAccountStatusResult).
 */
public class FollowStatusRequest extends HttpRequest {
    private final String token;

    public FollowStatusRequest(Context context, BaseResult result, String token) {
        super(context, result);
        this.token = token;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.userHost + "liveUser/client/getSubscribe";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // The token travels as a query param; no headers are added.
        params.put("token", token);
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
