/*
 * Parses a WeChat OAuth JSON response into a WeixinAuth with Gson, reading the raw stream itself
 * rather than going through BaseJsonResult.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;

import com.quavarix.live.mobile.bean.WeixinAuth;
import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.velbeno.clientcommon.util.CommonUtils;

public class WeixinLoginResult extends BaseResult {
    private WeixinAuth weixinAuth;

    public WeixinLoginResult(Context context) {
        super(context);
    }

    public WeixinAuth getWeixinAuth() {
        return weixinAuth;
    }
    
    @Override
    protected boolean parseStream(InputStream input) throws Exception {
        // ISO-8859-1 maps every byte to exactly one char, so the JSON keeps its raw bytes.
        // Non-ASCII values arrive as one char per byte and need re-decoding, as
        // WeixinUserInfoResult does for its fields.
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        String response = sb.toString();

        // getWeixinAuth returns null until this line has run.
        weixinAuth = new Gson().fromJson(response, WeixinAuth.class);

        CommonUtils.closeQuietly(input);
        CommonUtils.closeQuietly(reader);

        return true;
    }
}
