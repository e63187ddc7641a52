package com.quavarix.live.mobile.request;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.BaseResponse;

/**
 * The result of a request whose answer is only the status envelope (BaseResponse).
 */
public class SimpleJsonResult extends BaseJsonResult<BaseResponse> {

    /**
     * For requests whose reply carries nothing past the status envelope.
     */
    public SimpleJsonResult(Context context) {
        super(context);
    }
}
