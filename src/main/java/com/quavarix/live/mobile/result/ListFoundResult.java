/*
 * Keeps the parsed HomeData response in a private field. parseResponse assigns it and always
 * reports success, and no other processing happens.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.HomeData;

public class ListFoundResult extends BaseJsonResult<HomeData> {
    @SuppressWarnings("unused")
    private static final String CLASS_NAME = "com.quavarix.live.mobile.result.ListFoundResult";

    private HomeData foundData;

    public ListFoundResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(HomeData response) throws Exception {
        this.foundData = response;
        return true;
    }
}
