/*
 * Thin wrappers over android.util.Log. Most write under the single tag "LiveMobile"; the overloads
 * with a tag parameter use the tag they are given.
 */
package com.quavarix.live.mobile.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Debug logging under one tag.
 */
public class LogUtil {

    private static final String TAG = "LiveMobile";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * A call with two String arguments picks this overload rather than debug(Object...), so the
     * first String becomes the tag.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object... msgs) {
        // Arrays.toString joins the values, so debug(1, "a", null) logs "[1, a, null]".
        Log.d(TAG, Arrays.toString(msgs));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // Passing the throwable also logs its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
