package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.BaseResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Answer of an upload: successful when the server answers status 0.
 */
public class SimpleResult extends BaseResult {
    private BaseResponse response;

    public SimpleResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        response = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), BaseResponse.class);
        return response != null;
    }

    public boolean isSuccess() {
        return response != null && response.getStatus() == 0;
    }
}
