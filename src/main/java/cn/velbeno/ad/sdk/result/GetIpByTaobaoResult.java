/*
 * Gson result for the Taobao IP lookup, decoded as UTF-8; getTaobaoInfo stays null until a parse
 * succeeds.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.IpResult;

public class GetIpByTaobaoResult extends JsonResult<IpResult> {

    public GetIpByTaobaoResult(Context context) {
        super(context, IpResult.class, "UTF-8");
    }

    public IpResult getTaobaoInfo() {
        return data;
    }
}
