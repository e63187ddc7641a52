package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.ScheduleResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

public class GetSchedulesResult extends BaseResult {
    private ScheduleResponse response;

    public GetSchedulesResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        response = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), ScheduleResponse.class);
        return response != null;
    }

    public ScheduleResponse getResponse() {
        return response;
    }
}
