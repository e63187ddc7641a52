/*
 * Wraps the version-check response: parseResponse keeps the parsed VersionInfo unchanged, and
 * getUpgradeInfo returns it, null until a response has been parsed.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.VersionInfo;

public class CheckUpgradeResult extends BaseJsonResult<VersionInfo> {

    private VersionInfo upgradeInfo;

    public CheckUpgradeResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseResponse(VersionInfo response) throws Exception {
        this.upgradeInfo = response;
        return true;
    }

    public VersionInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
