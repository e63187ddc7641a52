package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.BaseResponse;

/**
 * Answer of an upload: successful when the server answers status 0.
 */
public class SimpleResult extends JsonResult<BaseResponse> {

    public SimpleResult(Context context) {
        super(context, BaseResponse.class, "UTF-8");
    }

    public boolean isSuccess() {
        // Also false when nothing was parsed, so a missing body counts as a failed upload.
        return data != null && data.getStatus() == 0;
    }
}
