/*
 * Logs a user in with WeChat credentials, stores the resulting user, and reports success, errors
 * and the official-account follow status to one LoginCallback. startLogin runs performLogin on the
 * io scheduler, where blocking calls check or refresh the WeChat token, fetch the WeChat profile,
 * trade both for a server token, load user data and save the user, filling one shared LoginInfo
 * step by step. On the main thread, onLoginSuccess either broadcasts the login and may query
 * follow status, or reportLoginResult turns the first missing LoginInfo field into an error code.
 * The HttpCallback methods map login and follow-status results arriving under this class's request
 * codes onto the same callback messages.
 */
package com.quavarix.live.mobile.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.IntValue;
import com.quavarix.live.mobile.bean.IpLocationResult;
import com.quavarix.live.mobile.bean.LoginInfo;
import com.quavarix.live.mobile.bean.TokenInfo;
import com.quavarix.live.mobile.bean.UserInfo;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.bean.WeixinOfficialAccountStatus;
import com.quavarix.live.mobile.bean.WeixinUser;
import com.quavarix.live.mobile.db.CollectionPlaceholder;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.network.ApiService;
import com.quavarix.live.mobile.request.FollowStatusRequest;
import com.quavarix.live.mobile.result.WeixinLoginResult2;
import com.quavarix.live.mobile.result.WeixinOfficalAccountStatusResult;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.LogUtil;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpCallback;
import com.velbeno.clientcommon.http.HttpConfig;
import com.velbeno.clientcommon.http.HttpManager;
import com.velbeno.clientcommon.http.HttpRequest2;
import com.velbeno.clientcommon.util.Md5Hash;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.io.IOException;
import java.util.List;

public class WeixinLoginPresenter implements HttpCallback {

    /**
     * Tag for the Log.d lines written while saving the user.
     */
    public static final String TAG = "f";

    /**
     * Request codes are taken from HttpConfig, and onRequestSuccess/onRequestFail compare
     * against them to tell the login result from the follow-status result.
     */
    private static final int loginRequestCode = HttpConfig.nextId();
    private static final int followRequestCode = HttpConfig.nextId();

    /**
     * Read when each result is delivered, not when the request starts; every notification checks
     * it for null, so results arriving with no callback set are dropped.
     */
    private LoginCallback callback;

    /**
     * Returns the stored user row, or null when none has been saved; saveUserInfoToDb keeps at
     * most one row by deleting the others first.
     */
    public MessageDetail getCurrentUser() {
        return SQLite.select().from(MessageDetail.class).querySingle();
    }
    @SuppressLint("CheckResult")
    private UserInfo loadUserInfo(String userToken) throws Exception {
        ApiService apiService = ApiManager.getInstance().getApiService();
        UserInfo userInfo = apiService.deviceLogin(userToken, DeviceUtils.getDeviceId(App.getContext())).execute().body();

        // The same millisecond value goes into the sign and into the request so the two agree.
        long timesteamp = System.currentTimeMillis();
        String lbsCode = "13100001111";
        String cityId = "13100001111";
        String sign = generateSign(cityId, timesteamp, lbsCode);
        try {
        IpLocationResult ipLocationResult = apiService.getIpInfo(String.valueOf(timesteamp), lbsCode, cityId, sign).execute().body();
        if (ipLocationResult == null || ipLocationResult.getData() == null || TextUtils.isEmpty(ipLocationResult.getData().getIp())) {
            return userInfo;
        }
        // Without READ_PHONE_STATE, getDeviceId would return "", so the upload is skipped here
        // directly.
        if (ActivityCompat.checkSelfPermission(App.getContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return userInfo;
        }
        String streamIp = ipLocationResult.getData().getIp();
        String deviceId = getDeviceId(App.getContext());
        boolean isEmpty = TextUtils.isEmpty(deviceId);
        if (isEmpty) {

            return userInfo;
        }
        // The upload's response body is not read; only its IOException is handled below.
        apiService.uploadArea(userToken,streamIp,deviceId).execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String deviceId = "";
        if(null != telephonyManager){
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                if (telephonyManager.getDeviceId()!=null)  {
                    deviceId = telephonyManager.getDeviceId();
                } else {
                    deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
            }
            Log.d("deviceId--->",deviceId);
        }
        return deviceId;
    }

    /**
     * Replaces any stored user with one built from userInfo, inside a single transaction: its uid,
     * avatar, token (as userToken) and user name.
     */
    private boolean saveUserInfoToDb(@NonNull final LoginInfo loginInfo,
            final UserInfo userInfo) {
        // Deleting every existing row before saving keeps getCurrentUser's single-row query
        // pointing at the user just logged in.
        FlowManager.getDatabase(CollectionPlaceholder.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // 清除历史用户
                List<MessageDetail> list = SQLite.select().from(MessageDetail.class).queryList();
                if ((null != list && list.size() > 0)) {
                    for (MessageDetail lu : list) {
                        lu.delete();
                    }
                }

                MessageDetail user = new MessageDetail();
                user.setUid(userInfo.getUid());
                user.setAvatar(userInfo.getAvatar());
                user.setUserToken(userInfo.getToken());
                user.setUserName(userInfo.getUserName());

                boolean flag = user.save();
                // The session is set whether or not save succeeded; the save flag only reaches the
                // log.
                loginInfo.setSession(user);
                Log.d(TAG, "save loginUser :" + flag);
            }
        });
        Log.d(TAG, "saveUserInfo2Db end");

        // Returns true in every case, and performLogin does not use the value.
        return true;
    }

    // 签名取MD5结果的后半段并转为小写
    private static String generateSign(String cityId, long timesteamp, String lbsCode) {
        // Input is "cityId&timestamp&lbsCode". A 32-character hex digest gives length / 2 = 16, so
        // the sign is its last 16 characters.
        String prefix = Md5Hash.md5String(cityId + "&" + timesteamp + "&" + lbsCode);
        return prefix.substring(prefix.length() / 2).toLowerCase();
    }

    /**
     * Returns the server token and records it in loginInfo. It returns "" and leaves loginInfo's
     * token null when the body is null, the token is empty, or the call throws IOException.
     */
    private String requestWxCallback(@NonNull LoginInfo loginInfo, @NonNull WeixinAuth weixinAuth,
            @NonNull WeixinUser weixinUser) {
        try {
            ApiService apiService = ApiManager.getInstance().getApiService();
            TokenInfo tokenInfo = apiService
                    .weixinLoginCallback(weixinAuth.getUnionId(), weixinAuth.getOpenId(),
                            weixinUser.getHeadImgUrl(),weixinUser.getNickname(),DeviceUtils.getDeviceId(App.getContext()))
                    .execute()
                    .body();
            if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getToken())) return "";
            loginInfo.setToken(tokenInfo);
            return tokenInfo.getToken();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * onError receives the codes 1 to 6 from reportLoginResult or onRequestFail; onFollowStatus
     * receives the server's subscribe value, or "0" whenever the status is missing or its request
     * fails.
     */
    public interface LoginCallback {

        void onUserLoaded(MessageDetail messageDetail);

        void onError(int code, String message);

        void onFollowStatus(String subscribe);

    }

    /**
     * Because the field is read at delivery time, a callback set or replaced while a login is
     * running receives that login's outcome.
     */
    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * 发起微信登录请求
     * @param weixinAuth    微信授权数据
     */
    @SuppressLint("CheckResult")
    public void startLogin(final WeixinAuth weixinAuth) {
        // Shared by the background steps, which fill it, and the main-thread handlers, which read
        // it; the item emitted by performLogin is this same object.
        final LoginInfo loginInfo = new LoginInfo();
        // 在后台线程按顺序执行登录请求，结果回到主线程处理
        Observable.<LoginInfo>create(
                e -> performLogin(weixinAuth, loginInfo, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult -> WeixinLoginPresenter.this.onLoginSuccess(loginInfo, loginResult),
                        error -> WeixinLoginPresenter.this.onLoginError(loginInfo, error));
    }

    @SuppressLint("CheckResult")
    private void checkFollowStatus(LoginInfo loginInfo) {
        // 用户登录成功之后，开始判断是否需要请求用户关注公众号状态
        LogUtil.log("进入判断逻辑，判断是否需要请求用户公众号关注状态！");
        // Only a new user with playAllOpen off and playPartOpen on triggers the query; in any
        // other flag state the callback gets no follow status.
        if (!AppFlags.oldUser && !AppFlags.playAllOpen && AppFlags.playPartOpen) {
            LogUtil.log("判断逻辑成功，用户为新用户，总开关关闭，开关2打开，请求接口");
            LogUtil.log("开关状态," + "isOldUser:" + AppFlags.oldUser + "," + "isMasterSwitchOn:" + AppFlags.playAllOpen + "," + "isChannelSwitchOn:" + AppFlags.playPartOpen);
            ApiManager.getInstance()
                    .getApiService()
                    .observeSubscribeStatus(loginInfo.getSession().getUserToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            weixinOfficialAccountStatus -> WeixinLoginPresenter.this.handleFollowStatus(weixinOfficialAccountStatus),
                            error -> WeixinLoginPresenter.this.onFollowStatusError(error));
        }
    }

    /**
     * loginResult is the same object as loginInfo. Success is judged only by whether a session was
     * stored, so a partly filled LoginInfo without one goes to the error mapping.
     */
    private void onLoginSuccess(LoginInfo loginInfo, LoginInfo loginResult) throws Exception {
        if (loginInfo.getSession() != null) {
            Intent intent = new Intent();
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            intent.setPackage(App.getContext().getPackageName());
            intent.setAction("com.quavarix.live.mobile.action.USER_LOGIN_SCCESS");
            App.getContext().sendBroadcast(intent);
            handleLoginSuccess(loginInfo);
        } else {
            reportLoginResult(loginInfo);
        }
    }

    /**
     * Reached when performLogin throws, for example on an uncaught IOException; the Throwable is
     * not inspected, and the error code comes from whichever LoginInfo fields were filled before
     * the failure.
     */
    private void onLoginError(LoginInfo loginInfo, Throwable error) throws Exception {
        reportLoginResult(loginInfo);
    }

    /**
     * 校验微信授权，校验失败则用refresh_token刷新access_token
     */
    private void performLogin(WeixinAuth weixinAuth, LoginInfo loginInfo, ObservableEmitter<LoginInfo> e) throws Exception {
        // Each execute() blocks, so the requests below run strictly in order on the io thread.
        ApiService apiService = ApiManager.getInstance().getApiService();
        IntValue data = apiService.checkWeixinAuth("text/html; charset=iso-8859-1", weixinAuth.getOpenId(), weixinAuth.getAccessToken()).execute().body();
        // A value other than 0 means the access token failed the check, so the refresh token is
        // traded for a new auth object that replaces weixinAuth in every later step.
        if (data.getValue() != 0) {
            weixinAuth = apiService.refreshWeixinToken("YOUR_WEIXIN_APP_ID", "refresh_token",weixinAuth.getRefreshToken()).execute().body();
        }
        // Without an access token the auth is not recorded and reportLoginResult yields code 1,
        // yet the remaining requests still run with this auth.
        if (!TextUtils.isEmpty(weixinAuth.getAccessToken())) {
            loginInfo.setAuth(weixinAuth);
        }

        WeixinUser weixinUser = apiService.getWeixinUserInfo(weixinAuth.getOpenId(), weixinAuth.getAccessToken()).execute().body();
        // An empty nickname leaves the user unrecorded, which gives code 2 when the auth was
        // recorded.
        if (!TextUtils.isEmpty(weixinUser.getNickname())) {
            loginInfo.setUser(weixinUser);
        }


        String userToken = requestWxCallback(loginInfo, weixinAuth, weixinUser);

        // An empty token skips user loading, so userInfo and the session stay null and the login
        // is reported as an error.
        if (!TextUtils.isEmpty(userToken)) {
            UserInfo userInfo = loadUserInfo(userToken);
            // userInfo is recorded and saved only when its code is 0.
            if (userInfo != null && userInfo.getStatus() == 0) {
                loginInfo.setUserInfo(userInfo);
                saveUserInfoToDb(loginInfo, userInfo);
            }
        }

        // The LoginInfo is emitted whether full or partial; only a thrown exception takes the
        // error path.
        e.onNext(loginInfo);
        e.onComplete();
    }

    private void handleFollowStatus(WeixinOfficialAccountStatus weixinOfficialAccountStatus) throws Exception {
        LogUtil.log("请求用户关注状态接口成功：" + weixinOfficialAccountStatus + ",callback : " + callback);
        // A null status is reported as "0", the same value used for request failures.
        if (weixinOfficialAccountStatus != null) {
            String subscribe = weixinOfficialAccountStatus.getSubscribe();

            if (callback != null) {
                callback.onFollowStatus(subscribe);
            }
        } else {
            if (callback != null) {
                callback.onFollowStatus("0");
            }
        }
    }

    @SuppressLint("CheckResult")
    private void requestFollowStatus(WeixinLoginResult2 weixinLoginResult) {
        // 用户登录成功之后，开始判断是否需要请求用户关注公众号状态
        LogUtil.log("进入判断逻辑，判断是否需要请求用户公众号关注状态！");
        // Same flag condition as checkFollowStatus, but the request goes through HttpManager and
        // the answer arrives in onRequestSuccess/onRequestFail with followRequestCode.
        if (!AppFlags.oldUser && !AppFlags.playAllOpen && AppFlags.playPartOpen) {
            LogUtil.log("判断逻辑成功，用户为新用户，总开关关闭，开关2打开，请求接口");
            LogUtil.log("开关状态," + "isOldUser:" + AppFlags.oldUser + "," + "isMasterSwitchOn:" + AppFlags.playAllOpen + "," + "isChannelSwitchOn:" + AppFlags.playPartOpen);
            // This empty result is handed to the request and comes back as the BaseResult in
            // onRequestSuccess or onRequestFail, where followRequestCode selects the cast.
            WeixinOfficalAccountStatusResult result =
                    new WeixinOfficalAccountStatusResult(App.getContext());
            FollowStatusRequest request = new FollowStatusRequest(App.getContext(), result, weixinLoginResult.getSession().getUserToken());
            HttpRequest2 httpRequest =
                    new HttpRequest2(App.getContext(), request, this, followRequestCode);
            HttpManager.getInstance().submit(httpRequest);
        }
    }

    /**
     * Any failure of the Rx follow-status request is reported as "0", without looking at the
     * error.
     */
    private void onFollowStatusError(Throwable error) throws Exception {
        if (callback != null) {
            callback.onFollowStatus("0");
        }
    }

    /**
     * The callback hears onUserLoaded before the login data is logged and before any follow-status
     * request starts.
     */
    private void handleLoginSuccess(final LoginInfo loginInfo) {
        if (callback != null) {
            callback.onUserLoaded(loginInfo.getSession());
        }

        LogUtil.log("用户微信登录成功，判断是否需要请求用户公众号关注状态：" + loginInfo);
        {// 输出微信登录数据
            WeixinAuth weixinAuth = loginInfo.getAuth();
            if (weixinAuth != null) {
                LogUtil.log("微信用户OpenId：" + weixinAuth.getOpenId());
                LogUtil.log("微信用户Unionid：" + weixinAuth.getUnionId());
                // The two tokens are masked in the log; only ids and scope are written out.
                LogUtil.log("微信用户AccessToken：***");
                LogUtil.log("微信用户RefreshToken：***");
                LogUtil.log("微信用户Scope：" + weixinAuth.getScope());
            }
            MessageDetail messageDetail = loginInfo.getSession();
            if (messageDetail != null) {
                LogUtil.log("示例平台后台返回用户数据，userName：" + messageDetail.getUserName() + "，uid：" + messageDetail.getUid() + "，id：" + messageDetail.getId() + "，userToken***");
            }
        }

        checkFollowStatus(loginInfo);
    }

    /**
     * Fields are tested in the order performLogin fills them, so the code names the first missing
     * step: 1 auth, 2 WeChat user, 3 server token, 4 user info, 5 session, and 6 when all are
     * present.
     */
    private void reportLoginResult(LoginInfo loginInfo) {
        WeixinAuth weixinAuth = loginInfo.getAuth();
        WeixinUser weixinUser = loginInfo.getUser();
        TokenInfo tokenInfo = loginInfo.getToken();
        UserInfo userInfo = loginInfo.getUserInfo();
        MessageDetail messageDetail = loginInfo.getSession();

        if (callback != null) {
            if (weixinAuth == null) {
                callback.onError(1, "get mWeixinAuth failed");
                LogUtil.error("用户微信登录请求失败，code = 1 ，msg = get mWeixinAuth failed");
            } else if (weixinUser == null) {
                callback.onError(2, "get WeixinUser failed");
                LogUtil.error("用户微信登录请求失败，code = 2 ，msg = get WeixinUser failed");
            } else if (tokenInfo == null) {
                callback.onError(3, "get WxCallbackBean failed");
                LogUtil.error("用户微信登录请求失败，code = 3 ，msg = get WxCallbackBean failed");
            } else if (userInfo == null) {
                callback.onError(4, "get UserInfo failed");
                LogUtil.error("用户微信登录请求失败，code = 4 ，msg = get UserInfo failed");
            } else if (messageDetail == null) {
                callback.onError(5, "save UserInfo to Db failed");
                LogUtil.error("用户微信登录请求失败，code = 5 ，msg = save UserInfo to Db failed");
            } else {
                callback.onError(6, "登录过程发生未知错误");
                LogUtil.error("用户微信登录请求失败，code = 6 ，msg = 登录过程发生未知错误");
            }
        }
    }

    @Override
    public void onRequestStart(int code) {
    }

    @Override
    public void onRequestSuccess(int code, BaseResult result) {
        if (code == loginRequestCode) {//请求登录接口成功
            WeixinLoginResult2 weixinLoginResult = (WeixinLoginResult2) result;
            {
                if (callback != null) {
                    // Same order as handleLoginSuccess: the user is delivered first, then the data
                    // is logged, then the follow status may be requested.
                    callback.onUserLoaded(weixinLoginResult.getSession());
                }

                LogUtil.log("用户微信登录成功，判断是否需要请求用户公众号关注状态：" + weixinLoginResult);
                {// 输出微信登录数据
                    WeixinAuth weixinAuth = weixinLoginResult.getAuth();
                    if (weixinAuth != null) {
                        LogUtil.log("微信用户OpenId：" + weixinAuth.getOpenId());
                        LogUtil.log("微信用户Unionid：" + weixinAuth.getUnionId());
                        LogUtil.log("微信用户AccessToken：***");
                        LogUtil.log("微信用户RefreshToken：***");
                        LogUtil.log("微信用户Scope：" + weixinAuth.getScope());
                    }
                    MessageDetail messageDetail = weixinLoginResult.getSession();
                    if (messageDetail != null) {
                        LogUtil.log("示例平台后台返回用户数据，userName：" + messageDetail.getUserName() + "，uid：" + messageDetail.getUid() + "，id：" + messageDetail.getId() + "，userToken***");
                    }
                }

                // The follow-status answer returns to this method under followRequestCode.
                requestFollowStatus(weixinLoginResult);
            }
        } else if (code == followRequestCode) {//请求公众号关注状态接口成功
            WeixinOfficalAccountStatusResult weixinOfficalAccountStatusResult =
                    (WeixinOfficalAccountStatusResult) result;
            WeixinOfficialAccountStatus weixinOfficialAccountStatus =
                    weixinOfficalAccountStatusResult.getAccountStatus();
            LogUtil.log("请求用户关注状态接口成功：" + weixinOfficialAccountStatus + ",callback : " + callback);
            // A parsed result without an account status is reported as "0".
            if (weixinOfficialAccountStatus != null) {
                String subscribe = weixinOfficialAccountStatus.getSubscribe();

                if (callback != null) {
                    callback.onFollowStatus(subscribe);
                }
            } else {
                if (callback != null) {
                    callback.onFollowStatus("0");
                }
            }
        }

    }

    @Override
    public void onRequestFail(int code, BaseResult result) {
        if (code == loginRequestCode) {
            WeixinLoginResult2 weixinLoginResult = (WeixinLoginResult2) result;

            WeixinAuth weixinAuth = weixinLoginResult.getAuth();
            WeixinUser weixinUser = weixinLoginResult.getUser();
            TokenInfo tokenInfo = weixinLoginResult.getToken();
            UserInfo userInfo = weixinLoginResult.getUserInfo();
            MessageDetail messageDetail = weixinLoginResult.getSession();

            if (callback != null) {
                if (weixinAuth == null) {
                    callback.onError(1, "get mWeixinAuth failed");
                    LogUtil.error("用户微信登录请求失败，code = 1 ，msg = get mWeixinAuth failed");
                } else if (weixinUser == null) {
                    callback.onError(2, "get WeixinUser failed");
                    LogUtil.error("用户微信登录请求失败，code = 2 ，msg = get WeixinUser failed");
                } else if (tokenInfo == null) {
                    callback.onError(3, "get WxCallbackBean failed");
                    LogUtil.error("用户微信登录请求失败，code = 3 ，msg = get WxCallbackBean failed");
                } else if (userInfo == null) {
                    callback.onError(4, "get UserInfo failed");
                    LogUtil.error("用户微信登录请求失败，code = 4 ，msg = get UserInfo failed");
                } else if (messageDetail == null) {
                    callback.onError(5, "save UserInfo to Db failed");
                    LogUtil.error("用户微信登录请求失败，code = 5 ，msg = save UserInfo to Db failed");
                } else {
                    callback.onError(6, "登录过程发生未知错误");
                    LogUtil.error("用户微信登录请求失败，code = 6 ，msg = 登录过程发生未知错误");
                }
            }
        }else if (code == followRequestCode) {//请求公众号关注状态接口失败
            LogUtil.error("用户公众号关注状态接口请求失败，serverCode："+result.getServerCode()+",statusCode:"+result.getStatusCode()+",msg:"+result.getMessage());
            if (callback != null) {
                callback.onFollowStatus("0");
            }
        }
    }

}
