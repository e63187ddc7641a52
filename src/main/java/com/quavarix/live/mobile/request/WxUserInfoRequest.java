/*
 * Builds the GET to WeChat's userinfo endpoint for one user, named by open id and authorized by an
 * access token, both as query params with no extra headers.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Fetches the WeChat profile of the signed-in user (answered by WeixinUserInfoResult).
 */
public class WxUserInfoRequest extends HttpRequest {
    private final String openId;
    private final String accessToken;

    /**
     * Argument order is openId then accessToken; both are Strings, so a swap still compiles.
     */
    public WxUserInfoRequest(Context context, BaseResult result, String openId, String accessToken) {
        super(context, result);
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        // A WeChat address rather than one under ApiUrls.
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("openid", openId);
        params.put("access_token", accessToken);
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
