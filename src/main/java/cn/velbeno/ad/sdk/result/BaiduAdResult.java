/*
 * Reads the Baidu ad API's protobuf answer into an AdMessages.AdResult and counts the request
 * successful when parsing yields one.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdMessages;

import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;

/**
 * The protobuf answer of the Baidu ad API.
 */
public class BaiduAdResult extends BaseResult {
    private AdMessages.AdResult report;

    public BaiduAdResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        report = AdMessages.AdResult.parseFrom(stream);
        return report != null;
    }

    /**
     * Null until a parse has set it, including after a parse that threw.
     */
    public AdMessages.AdResult getReport() {
        return report;
    }
}
