/*
 * Clears the local login session after a logout response and tells the app about it. handleResult
 * deletes the stored MessageDetail and sends a logout broadcast limited to this app's package. It
 * then returns whatever BaseJsonResult's handleResult decides.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.content.Intent;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.db.MessageDetail;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class UserLogoutResult extends BaseJsonResult<BaseResponse> {

    protected BaseResponse user;

    public UserLogoutResult(Context context) {
        super(context);
    }

    @Override
    protected boolean handleResult() {
        // querySingle removes at most one row. WeixinLoginResult2.saveUserInfo keeps the table to
        // a single session, so that is normally all of it.
        MessageDetail messageDetail = (MessageDetail) SQLite.select().from(MessageDetail.class).querySingle();
        if (messageDetail != null) {
            messageDetail.delete();
        }
        Intent intent = new Intent();
        intent.setPackage(App.getInstance().getPackageName());
        intent.setAction("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS");
        App.getInstance().sendBroadcast(intent);
        return super.handleResult();
    }

    @Override
    protected boolean parseData(BaseResponse data) throws Exception {
        this.user = data;
        return true;
    }
}
