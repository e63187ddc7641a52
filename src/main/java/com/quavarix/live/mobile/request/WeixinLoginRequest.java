/*
 * Builds the GET to WeChat's OAuth access_token endpoint, which swaps the code from a WeChat
 * sign-in for an access token. Every value goes as a query param; no headers are added.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Exchanges the code of a WeChat sign-in for the OAuth access token (answered by
 * WeixinLoginResult).
 */
public class WeixinLoginRequest extends HttpRequest {
    private final String code;

    public WeixinLoginRequest(Context context, BaseResult result, String code) {
        super(context, result);
        this.code = code;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        // A full address rather than one under ApiUrls, because this call goes to WeChat and not
        // to the app's servers.
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", code);
        // Tells the endpoint that code is an authorization code to exchange.
        params.put("grant_type", "authorization_code");
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
