package cn.velbeno.ad.sdk.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.util.CommonUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the third-party monitor URLs of a played ad.
 */
public class DownloadUtil {

    private static Application application;

    /**
     * download falls back to this when it gets a null context, so init must run before such calls.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * Fetches the monitor URL of a play at playTime from ip. Returns 0 once the server has answered
     * with a 2xx status, otherwise the status (or -1 when no answer came), so the caller keeps the
     * record for a retry.
     */
    public static long download(Context context, String url, long playTime, String ip) {
        // without a network nothing is tried and the record stays for the next retry
        if (CommonUtils.getNetworkType(context != null ? context : application) == -1) {
            return -1;
        }
        long code = fetch(url, null);
        if (code != 0) {
            Log.e("DownloadUtil", "monitor " + url + " played " + playTime + " from " + ip + " status " + code);
        }
        return code;
    }

    /**
     * GETs url, copying the body into out (dropped when out is null). Returns 0 on a 2xx status,
     * otherwise the status, or -1 when no answer came.
     */
    public static int fetch(String url, OutputStream out) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 20 s per read, so a stalled URL cannot hold the queue's worker
            // without end.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            // Non-2xx statuses are returned unchanged, including a redirect the connection did not
            // follow.
            if (code < 200 || code >= 300) {
                return code;
            }
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (out != null) {
                    out.write(buffer, 0, count);
                }
            }
            // 0 only after the whole body has been read, and written too when out is given.
            return 0;
        } catch (Exception e) {
            Log.e("DownloadUtil", url + " failed: " + e);
            // -1 covers bad urls, timeouts and write errors to out alike.
            return -1;
        } finally {
            // Runs on every return, the early status return included.
            CommonUtils.closeQuietly(in);
            CommonUtils.disconnect(conn);
        }
    }
}
