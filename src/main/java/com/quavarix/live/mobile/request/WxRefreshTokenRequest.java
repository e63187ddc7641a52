/*
 * Builds the GET to WeChat's OAuth refresh_token endpoint, which trades a refresh token for a new
 * access token. The values go as query params; no headers are added.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Renews an expired WeChat access token with the refresh token (answered by
 * WeixinUserFetchResult).
 */
public class WxRefreshTokenRequest extends HttpRequest {
    private final String refreshToken;

    public WxRefreshTokenRequest(Context context, BaseResult result, String refreshToken) {
        super(context, result);
        this.refreshToken = refreshToken;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/refresh_token";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Unlike the code exchange in WeixinLoginRequest, only the app id is sent along with the
        // refresh token.
        params.put("appid", "YOUR_WX_APP_ID");
        // Selects the refresh grant, so the endpoint reads refresh_token instead of a code.
        params.put("grant_type", "refresh_token");
        params.put("refresh_token", refreshToken);
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
