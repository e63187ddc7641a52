/*
 * Receives WeChat SDK callbacks for the login started in the user center fragment. onCreate and
 * onNewIntent pass the incoming intent to the SDK, which then calls onReq or onResp. An auth
 * response's code goes to requestAccessToken, which submits a login request through HttpManager
 * with this activity as its callback. On success, the activity relaunches AssistantMainActivity
 * with the token fields and an action string as extras, which the fragment's handleIntent reads. A
 * cancel, a failure or a non-auth message just finishes the activity.
 */
package com.solvomex.assistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvomex.assistant.AssistantMainActivity;
import com.solvomex.assistant.fragment.AssistantUserCenterFragment;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.request.WeixinLoginRequest;
import com.quavarix.live.mobile.result.WeixinLoginResult;
import com.quavarix.live.mobile.util.LogUtil;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpCallback;
import com.velbeno.clientcommon.http.HttpConfig;
import com.velbeno.clientcommon.http.HttpManager;
import com.velbeno.clientcommon.http.HttpRequest2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements HttpCallback,IWXAPIEventHandler {

    private static String TAG = "MicroMsg.WXEntryActivity";

    private IWXAPI wxApi;

    /**
     * WeixinLoginRequest sends the one-time code. The outcome comes back through onRequestSuccess, onRequestFail
     * or onError, each of which finishes this activity.
     */
    private void requestAccessToken(String code) {
        // A fresh id is taken for each request. The callbacks receive it as callerId but do not
        // use it.
        int requestCode = HttpConfig.nextId();
        WeixinLoginResult result = new WeixinLoginResult(this);

        WeixinLoginRequest request = new WeixinLoginRequest(this, result, code);
        HttpRequest2 httpRequest = new HttpRequest2(this, request, this, requestCode);
        HttpManager.getInstance().submit(httpRequest);
    }

    @Override
    public void onRequestStart(int callerId) {
    }

    @Override
    public void onError(int callerId) {
        finish();
    }

    @Override
    public void onRequestSuccess(int callerId, BaseResult result) {
        // The cast holds because the request was built with a WeixinLoginResult.
        WeixinAuth weixinAuth = ((WeixinLoginResult) result).getWeixinAuth();
        LogUtil.print("微信登录成功： " + weixinAuth);

        Intent intent = new Intent(WXEntryActivity.this, AssistantMainActivity.class);
        intent.putExtra("openid", weixinAuth.getOpenId());
        intent.putExtra("access_token", weixinAuth.getAccessToken());
        intent.putExtra("refresh_token", weixinAuth.getRefreshToken());
        intent.putExtra("scope", weixinAuth.getScope());
        intent.putExtra("unionid", weixinAuth.getUnionId());
        // The fragment's handleIntent matches this action ignoring case and reads the token extras
        // under these same keys.
        intent.putExtra("action", "com.quavarix.live.mobile.action.WX_ACESS_TOKEN_SUCCESS");
        //登录成功后显示个人中心fragment
        intent.putExtra("fragmentName", AssistantUserCenterFragment.class.getSimpleName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestFail(int callerId, BaseResult result) {
        Toast.makeText(getApplicationContext(), "微信授权登录失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            Intent intent = getIntent();
            // A thrown exception is only printed, and the activity then stays open.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent, not the one that
        // created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are only logged before the activity closes.
        Log.e(TAG, "onReq:::" + req.getType());
        finish();

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e(TAG, "onResp:::" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                return;
            case BaseResp.ErrCode.ERR_OK:
                break;
        }

        // A user cancel closes the activity above; any other auth response goes on to the token
        // request with the code it carries. Any other response type just closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            requestAccessToken(((SendAuth.Resp)resp).code);
        }else{
            finish();
        }

    }
}
