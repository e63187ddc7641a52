/*
 * Reads one file from the app's assets as UTF-8 text, or returns null on any failure.
 */
package com.quavarix.live.mobile.util;

import android.content.Context;

import com.velbeno.clientcommon.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetReader {

    /**
     * Reads a whole asset file as UTF-8 text; returns null when it can't be read.
     */
    public static String readAsset(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are gathered in 4 KB chunks and decoded once at the end, so a multi-byte
            // character split between two reads stays whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset also lands here: the error is logged and null is returned.
            LogUtil.error(e);
            return null;
        } finally {
            CommonUtils.closeQuietly(in);
        }
    }
}
