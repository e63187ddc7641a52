package cn.velbeno.ad.sdk.result;

import android.content.Context;

import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;

/**
 * Answer of a monitor URL: any body read after a success status counts as reported.
 */
public class BaiduReportResult extends BaseResult {
    private boolean success;

    public BaiduReportResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        byte[] buffer = new byte[1024];
        // The body is read to its end and discarded. A read error throws before success is set, so
        // it stays false.
        while (stream.read(buffer) != -1) {
        }
        success = true;
        return true;
    }

    public boolean isSuccess() {
        return success;
    }
}
