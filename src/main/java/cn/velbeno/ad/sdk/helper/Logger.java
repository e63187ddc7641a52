package cn.velbeno.ad.sdk.helper;

import android.util.Log;

/**
 * Log of the SDK's requests. Callers check isEnabled before building long messages; it follows
 * the log level set for the tag "AdSdk".
 */
public class Logger {

    public static boolean isEnabled() {
        return Log.isLoggable("AdSdk", Log.DEBUG);
    }

    public static void log(String tag, String msg) {
        // Logs at info level whatever isEnabled says; checking it is up to the callers.
        Log.i(tag, msg);
    }
}
