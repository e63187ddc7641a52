/*
 * Serves the token-refresh step of WeChat login. parseStream replaces the constructor's WeixinAuth
 * with the one parsed from the refresh response, and handleResult uses that auth's open id and
 * access token to fetch the user's WeChat profile. WeixinLoginResult2 reads both back through the
 * getters.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.bean.WeixinUser;
import com.quavarix.live.mobile.request.WxUserInfoRequest;
import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.velbeno.clientcommon.util.CommonUtils;

public class WeixinUserFetchResult extends BaseResult {

    private WeixinAuth weixinAuth;
    private WeixinUser weixinUser;

    public WeixinUserFetchResult(Context context, WeixinAuth weixinAuth) {
        super(context);
        this.weixinAuth = weixinAuth;
    }

    /**
     * Reads weixinAuth as it stands, so it uses the refreshed tokens only once parseStream has
     * overwritten the constructor's value. The profile stays null when the nested request fails.
     */
    @Override
    protected boolean handleResult() {
        // 获取用户的微信信息
        WeixinUserInfoResult result = new WeixinUserInfoResult(App.getInstance());
        boolean res = new WxUserInfoRequest(App.getInstance(), result, weixinAuth.getOpenId(), weixinAuth.getAccessToken()).execute();
        if (res) {
            weixinUser = result.getUserInfo();
            return true;
        } else {
            return false;
        }
    }

    public WeixinAuth getWeixinAuth() {
        return weixinAuth;
    }

    public WeixinUser getWeixinUser() {
        return weixinUser;
    }

    @Override
    protected boolean parseStream(InputStream response) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(response, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        String weixinContent = sb.toString();
        // Gson fills only the fields the body contains. Fields it lacks stay null in the new
        // object rather than falling back to the old auth.
        weixinAuth = new Gson().fromJson(weixinContent, WeixinAuth.class);
        CommonUtils.closeQuietly(response);
        CommonUtils.closeQuietly(reader);
        return true;
    }

}
