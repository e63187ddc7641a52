/*
 * Reads the server's answer on whether this is a new or an old user and records it in the global
 * AppFlags.oldUser flag.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.text.TextUtils;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.CheckOldUserData;
import com.quavarix.live.mobile.util.AppFlags;
import com.quavarix.live.mobile.util.LogUtil;

/**
 * 新老用户分流
 */
public class CheckOldUserResult extends BaseJsonResult<CheckOldUserData> {


    public CheckOldUserResult(Context context) {
        super(context);
    }


    @Override
    protected boolean parseResponse(CheckOldUserData data) throws Exception {
        LogUtil.log("判断新老用户接口返回：" + data);
        // The match is exact and null-safe: only the string "old" sets true, while "OLD", "new",
        // empty or null all give false.
        AppFlags.oldUser = TextUtils.equals(data.getData(), "old");
        LogUtil.log("设置新老用户状态：" + TextUtils.equals(data.getData(), "old"));
        // Success is reported whatever the answer was.
        return true;
    }
}
