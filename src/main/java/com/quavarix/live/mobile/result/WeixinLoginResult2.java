/*
 * Drives the full WeChat sign-in after an auth response: it picks a path from the WeChat errcode,
 * gets the WeChat profile, trades it for a server token, logs in with that token and stores the
 * session. parseStream only reads errcode into errorCode2. handleResult then either fetches the
 * profile with the current access token, or refreshes the token through WeixinUserFetchResult,
 * which also fetches the profile. fetchWxCallback must run before loginWithToken, since
 * loginWithToken uses the token that fetchWxCallback stored in wxCallback. Success ends with the
 * session saved to the database and a login broadcast.
 */
package com.quavarix.live.mobile.result;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.TokenInfo;
import com.quavarix.live.mobile.bean.UserInfo;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.bean.WeixinUser;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.request.DeviceLoginRequest;
import com.quavarix.live.mobile.request.WxLoginCallbackRequest;
import com.quavarix.live.mobile.request.WxRefreshTokenRequest;
import com.quavarix.live.mobile.request.WxUserInfoRequest;
import com.velbeno.clientcommon.http.BaseResult;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import com.velbeno.clientcommon.util.CommonUtils;
import org.json.JSONObject;

public class WeixinLoginResult2 extends BaseResult {

    /**
     * On the refresh path this is replaced by the refreshed auth, so later calls use the new open
     * id and tokens.
     */
    private WeixinAuth weixinAuth;
    private WeixinUser weixinUser;
    private TokenInfo wxCallback;
    private UserInfo userInfo;
    private MessageDetail loginUser;

    public WeixinLoginResult2(WeixinAuth weixinAuth) {
        super(null);
        this.weixinAuth = weixinAuth;
    }

    @Override
    protected boolean handleResult() {
        // Without auth there is no open id or token to send, so the whole login fails.
        if (weixinAuth == null) {
            return false;
        }
        // errorCode为0时直接获取用户信息，否则先刷新token
        if (errorCode2 == 0) {
            // 获取重新登录的用户的微信信息
            WeixinUserInfoResult result = new WeixinUserInfoResult(App.getInstance());
            boolean res = new WxUserInfoRequest(App.getInstance(), result, weixinAuth.getOpenId(), weixinAuth.getAccessToken()).execute();
            if (res) {
                weixinUser = result.getUserInfo();
                // 调用微信登录回调接口
                if (!fetchWxCallback()) {
                    return false;
                }
                // 用户信息登录
                return loginWithToken();
            }
        } else {
            WeixinUserFetchResult result = new WeixinUserFetchResult(App.getInstance(), weixinAuth);
            boolean res = new WxRefreshTokenRequest(App.getInstance(), result, weixinAuth.getRefreshToken()).execute();
            if (res) {
                // Both come from WeixinUserFetchResult, which parsed the refreshed auth and then
                // fetched the profile with it.
                weixinAuth = result.getWeixinAuth();
                weixinUser = result.getWeixinUser();
                if (!fetchWxCallback()) {
                    return false;
                }

                // 用户信息登录
                return loginWithToken();
            }
        }
        // Reached when the profile or refresh request fails. Otherwise either path returns the
        // outcome of the callback and login steps.
        return false;
    }

    /**
     * Sends union id, open id, nickname and avatar URL to the WeChat login callback and keeps the
     * returned TokenInfo. Success needs both the request and a non-empty token. weixinUser must
     * already be set.
     */
    private boolean fetchWxCallback() {
        WeixinSdkCallbackResult result2 = new WeixinSdkCallbackResult(App.getInstance());
        boolean res2 = new WxLoginCallbackRequest(App.getInstance(), result2, weixinAuth.getUnionId(), weixinAuth.getOpenId(), weixinUser.getNickname(), weixinUser.getHeadImgUrl()).execute();
        if (res2) {
            wxCallback = result2.getCallback();
            String token = wxCallback.getToken();
            Log.i("WeixinCheckTokenResult", "UserInfo:" + wxCallback.toString());
            return !TextUtils.isEmpty(token);
        }
        return false;
    }

    /**
     * Logs in with the server token from fetchWxCallback. On success it stores the session and
     * broadcasts the login within this app's package.
     */
    private boolean loginWithToken() {
        UserLoginResult result3 = new UserLoginResult(App.getInstance());
        boolean res3 = new DeviceLoginRequest(App.getInstance(), result3, wxCallback.getToken()).execute();
        if (res3) {
            userInfo = result3.getUserLogin();
            Log.i("WeixinCheckTokenResult", "UserInfo:" + userInfo.toString());
            // saveUserInfo always returns true, so the login outcome rests on the request alone.
            saveUserInfo();

            Intent intent = new Intent();
            intent.setPackage(App.getInstance().getPackageName());
            intent.setAction("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS");
            App.getInstance().sendBroadcast(intent);
            return true;
        } else {
            return false;
        }
    }

    private boolean saveUserInfo() {
        // Deleting every MessageDetail before inserting the new one, inside one transaction,
        // leaves at most one session row. That is the row other results read with querySingle.
        FlowManager.getDatabase(CollectionPlaceholder.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                List<MessageDetail> messages = SQLite.select().from(MessageDetail.class).queryList();
                if (messages != null && messages.size() > 0) {
                    for (MessageDetail m : messages) {
                        m.delete();
                    }
                }
                loginUser =  new MessageDetail();
                loginUser.setUid(userInfo.getUid());
                loginUser.setAvatar(userInfo.getAvatar());
                loginUser.setUserToken(userInfo.getToken());
                loginUser.setUserName(userInfo.getUserName());
                // The save result is only logged, and a failed insert does not change the return
                // value.
                Log.d("WeixinCheckTokenResult", "save loginUser :"+loginUser.save());
            }
        });
        Log.d("WeixinCheckTokenResult", "saveUserInfo2Db end");
        return true;
    }

    public WeixinAuth getAuth() {
        return weixinAuth;
    }

    public WeixinUser getUser() {
        return weixinUser;
    }

    public TokenInfo getToken() {
        return wxCallback;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MessageDetail getSession() {
        return loginUser;
    }

    @Override
    public String toString() {
        // errorCode here is the WeChat errcode from errorCode2. serverCode, statusCode and msg
        // come from inherited BaseResult fields.
        return "WeixinCheckTokenResult{" +
                "errorCode=" + errorCode2 +
                ", mWeixinAuth=" + weixinAuth +
                ", mWeixinUser=" + weixinUser +
                ", mWxCallbackBean=" + wxCallback +
                ", mUserInfo=" + userInfo +
                ", mLoginUser=" + loginUser +
                ", serverCode=" + errorCode +
                ", statusCode=" + statusCode +
                ", msg='" + responseText + '\'' +
                '}';
    }

    @Override
    protected boolean parseStream(InputStream input) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        String response = sb.toString();
        // getInt throws when errcode is absent, so a body without it fails the parse instead of
        // leaving errorCode2 at 0.
        JSONObject json = new JSONObject(response);
        errorCode2 = json.getInt("errcode");
        CommonUtils.closeQuietly(input);
        CommonUtils.closeQuietly(reader);
        return true;
    }

    /**
     * Holds the WeChat errcode and starts at 0. A value of 0 sends handleResult down the direct
     * profile path, and any other value sends it down the refresh path.
     */
    private int errorCode2;
}
