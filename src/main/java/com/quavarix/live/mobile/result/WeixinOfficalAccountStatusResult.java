/*
 * Wraps the response of the WeChat official-account follow-status request. parseData receives the
 * typed WeixinOfficialAccountStatus and keeps it for callers.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.WeixinOfficialAccountStatus;
import com.quavarix.live.mobile.util.LogUtil;

public class WeixinOfficalAccountStatusResult extends BaseJsonResult<WeixinOfficialAccountStatus> {

    private WeixinOfficialAccountStatus status;

    public WeixinOfficalAccountStatusResult(Context context) {
        super(context);
    }

    /**
     * Null until parseData has stored a response.
     */
    public WeixinOfficialAccountStatus getAccountStatus() {
        return status;
    }

    /**
     * Logs the parsed status, then keeps it for getAccountStatus(). Always reports success.
     */
    @Override
    protected boolean parseData(WeixinOfficialAccountStatus data) throws Exception {
        LogUtil.log("请求用户关注状态接口返回："+ data);
        this.status = data;
        return true;
    }
}
