/*
 * Gson result holding the schedule-list answer, decoded as UTF-8; getResponse stays null until a
 * parse succeeds.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.ScheduleResponse;

public class GetSchedulesResult extends JsonResult<ScheduleResponse> {

    public GetSchedulesResult(Context context) {
        super(context, ScheduleResponse.class, "UTF-8");
    }

    public ScheduleResponse getResponse() {
        return data;
    }
}
