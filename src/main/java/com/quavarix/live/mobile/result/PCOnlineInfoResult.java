/*
 * Parses a province-code reply from the raw response stream instead of going through the JSON
 * result base class. The body is decoded as gb2312, read line by line into one string and parsed
 * with Gson into ProCodeInfo. A non-empty province code is then saved to AppPrefs.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.bean.ProCodeInfo;
import com.quavarix.live.mobile.util.AppPrefs;
import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PCOnlineInfoResult extends BaseResult {
    private ProCodeInfo info;

    public PCOnlineInfoResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "gb2312"));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine drops line breaks, so lines are joined without separators, which leaves
            // JSON parsing unaffected.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            info = new Gson().fromJson(sb.toString(), ProCodeInfo.class);
            if (info != null) {
                if (!TextUtils.isEmpty(info.getProCode())) {
                    Log.i("aaaaa", "getProvinceCode : " + info.getProCode());
                    AppPrefs.setProvinceCodeInfo(info.getProCode());
                }
            }
            return false;
        } catch (Exception e) {
            info = null;
            return false;
        } finally {
            if (reader != null) {
                // Closing the reader also closes the stream that was passed in.
                reader.close();
            }
        }
    }

}
