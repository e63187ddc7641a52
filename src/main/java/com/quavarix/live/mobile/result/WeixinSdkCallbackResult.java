/*
 * Keeps the TokenInfo that the WeChat login callback request returns.
 * WeixinLoginResult2.fetchWxCallback reads it through getCallback and takes its token for the
 * device login.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.TokenInfo;

public class WeixinSdkCallbackResult extends BaseJsonResult<TokenInfo> {

    protected TokenInfo callback;

    public WeixinSdkCallbackResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseData(TokenInfo data) throws Exception {
        this.callback = data;
        return true;
    }

    public TokenInfo getCallback() {
        return callback;
    }
}
