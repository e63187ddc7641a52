/*
 * Parses a response by reading the whole stream into memory and keeping it as UTF-8 text in
 * responseText. It returns true unless reading throws.
 */
package com.velbeno.clientcommon.monitor;

import android.content.Context;

import com.velbeno.clientcommon.http.BaseResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 应用监控上传的返回结果，保存服务器返回的文本
 */
public class UploadHttpErrorResult extends BaseResult {

    public UploadHttpErrorResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = data.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The text is decoded once from the full buffer, so multibyte characters split across
        // reads stay intact.
        responseText = out.toString("UTF-8");
        return true;
    }
}
