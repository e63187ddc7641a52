/*
 * Gson result for the Pconline location lookup, whose body is decoded as gb2312 rather than UTF-8;
 * null until parsed.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdLocationResponse;

public class GetIpByPconlineResult extends JsonResult<AdLocationResponse> {

    public GetIpByPconlineResult(Context context) {
        super(context, AdLocationResponse.class, "gb2312");
    }

    public AdLocationResponse getPconlineInfo() {
        return data;
    }
}
