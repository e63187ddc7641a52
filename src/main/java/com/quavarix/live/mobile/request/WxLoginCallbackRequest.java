/*
 * Builds the GET that sends a WeChat identity (union id, open id, nickname and avatar address) to
 * the user server, together with this device's id. All values go as query params, and the device
 * id is read from the context each time getParams runs.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

/**
 * Hands the WeChat identity to the user server, which answers with the app's user token
 * (WeixinSdkCallbackResult).
 */
public class WxLoginCallbackRequest extends HttpRequest {
    private final String unionId;
    private final String openId;
    private final String nickname;
    private final String headImgUrl;

    /**
     * Argument order is unionId, openId, nickname, headImgUrl; all are Strings, so a swap still
     * compiles.
     */
    public WxLoginCallbackRequest(Context context, BaseResult result, String unionId, String openId, String nickname, String headImgUrl) {
        super(context, result);
        this.unionId = unionId;
        this.openId = openId;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.userHost + "liveUser/client/weiXinSdkCallBack";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("unionid", unionId);
        params.put("openid", openId);
        // headImgUrl is sent under the name "avatar".
        params.put("avatar", headImgUrl);
        params.put("nickname", nickname);
        // Comes from DeviceUtils rather than the constructor, the same source DeviceLoginRequest
        // uses for its device id.
        params.put("deviceId", DeviceUtils.getDeviceId(context));
        return params;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
