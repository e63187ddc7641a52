package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.BeeLocationResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

public class GetIpByBeeResult extends BaseResult {
    private BeeLocationResponse beeInfo;

    public GetIpByBeeResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        beeInfo = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), BeeLocationResponse.class);
        return beeInfo != null;
    }

    public BeeLocationResponse getBeeInfo() {
        return beeInfo;
    }
}
