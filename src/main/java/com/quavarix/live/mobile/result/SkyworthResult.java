/*
 * Stores the parsed IpLocationResult response as it is for getData. parseResponse always reports
 * success, and getData returns null before any response is parsed.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.IpLocationResult;

public class SkyworthResult extends BaseJsonResult<IpLocationResult> {

    private IpLocationResult data;

    public SkyworthResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(IpLocationResult response) throws Exception {
        this.data = response;
        return true;
    }

    public IpLocationResult getData() {
        return data;
    }

}
