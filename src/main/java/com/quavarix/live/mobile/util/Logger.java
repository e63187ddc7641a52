/*
 * Writes info, warning and error lines to Logcat, tagging each with the calling class's simple
 * name, method and source line. Null or empty messages are replaced with "null", and all output is
 * gated by one static switch.
 */
package com.quavarix.live.mobile.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Non-final, so it can be changed at run time; when false, all three log methods return before
     * the tag is computed.
     */
    private static boolean debugEnabled = true;

    @SuppressLint("DefaultLocale")
    private static String getCallerTag() {
        // Frame index 4 depends on a fixed call depth: the caller must reach this method through
        // exactly one of info, warn or error, otherwise the tag names the wrong frame.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String callerClassName = caller.getClassName();
        // Keeps only the text after the last dot, e.g. com.quavarix.live.mobile.util.ScreenUtils
        // becomes ScreenUtils, giving tags like ScreenUtils.isPortrait:317.
        callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".") + 1);
        int lineNumber = caller.getLineNumber();
        String tag = String.format("%s.%s:%d", callerClassName, caller.getMethodName(), Integer.valueOf(lineNumber));
        if (!TextUtils.isEmpty("")) {
            tag = ":" + tag;
        }
        return tag;
    }

    private static String safeMessage(String message) {
        return StringUtils.defaultIfEmpty(message, "null");
    }

    public static void info(String message) {
        if (!debugEnabled) return;
        Log.i(getCallerTag(), safeMessage(message));
    }

    public static void warn(String message) {
        if (!debugEnabled) return;
        Log.w(getCallerTag(), safeMessage(message));
    }

    public static void error(String message) {
        if (!debugEnabled) return;
        Log.e(getCallerTag(), safeMessage(message));
    }

}
