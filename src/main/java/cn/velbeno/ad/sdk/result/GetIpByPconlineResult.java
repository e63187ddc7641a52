package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdLocationResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

public class GetIpByPconlineResult extends BaseResult {
    private AdLocationResponse pconlineInfo;

    public GetIpByPconlineResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        pconlineInfo = new Gson().fromJson(new InputStreamReader(stream, "gb2312"), AdLocationResponse.class);
        return pconlineInfo != null;
    }

    public AdLocationResponse getPconlineInfo() {
        return pconlineInfo;
    }
}
