/*
 * Gson result for the Bee location lookup, decoded as UTF-8; getBeeInfo is null until a parse
 * succeeds.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.BeeLocationResponse;

public class GetIpByBeeResult extends JsonResult<BeeLocationResponse> {

    public GetIpByBeeResult(Context context) {
        super(context, BeeLocationResponse.class, "UTF-8");
    }

    public BeeLocationResponse getBeeInfo() {
        return data;
    }
}
