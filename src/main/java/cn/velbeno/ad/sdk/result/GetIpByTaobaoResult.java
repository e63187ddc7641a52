package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.IpResult;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

public class GetIpByTaobaoResult extends BaseResult {
    private IpResult taobaoInfo;

    public GetIpByTaobaoResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        taobaoInfo = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), IpResult.class);
        return taobaoInfo != null;
    }

    public IpResult getTaobaoInfo() {
        return taobaoInfo;
    }
}
