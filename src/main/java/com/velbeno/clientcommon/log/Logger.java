/*
 * Tagged debug logging to the Android log, turned on or off for all instances by the static
 * enabled flag. getCallerClassName and getCallerElement walk the current stack trace to find the
 * first frame past Logger's own code. That frame supplies a default tag or, when location logging
 * is asked for, the method name and line prefix. Messages longer than 3000 characters are split
 * into numbered chunks between begin and end markers.
 */
package com.velbeno.clientcommon.log;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static boolean enabled;

    private final String tag;
    private boolean active = true;

    /**
     * Shared by all instances. It prints at debug level, which logDebug and logDebugWithLocation
     * both use.
     */
    private static final LogPrinter defaultPrinter = new LogPrinter() {
        @Override
        public void print(String tag, String msg) {
            Log.d(tag, msg);
        }
    };


    public Logger() {
        // The tag is the simple name of the class that constructs this Logger.
        this.tag = getCallerClassName();
    }

    public Logger(String tag) {
        this.tag = tag;
    }

    /**
     * 获取调用当前方法的类的简单名字
     * 
     * @return 调用当前方法的类的简单名字
     */
    public static String getCallerClassName() {
        // Keeps the text between the last dot and the first dollar sign. For "com.a.Foo$Bar", dot
        // is 5 and dollar is 9, so the result is "Foo". Without a package or nested part, the
        // matching end of the name is used.
        final StackTraceElement caller = getCallerElement();
        final String fullClsName = caller.getClassName();
        final int dot = fullClsName.lastIndexOf('.');
        final int dollar = fullClsName.indexOf('$');
        final int indexSimpleName = (-1 == dot ? 0 : dot + 1);
        final int indexStop = (-1 == dollar ? fullClsName.length() : dollar);
        return fullClsName.substring(indexSimpleName, indexStop);
    }

    /**
     * Frames before the first Logger frame are skipped, and the first frame after the run of
     * Logger frames is returned. If nothing follows them, the loop ends and the last frame
     * examined is returned.
     */
    private static StackTraceElement getCallerElement() {
        StackTraceElement element = null;
        StackTraceElement[] trace =
                Thread.currentThread().getStackTrace();
        boolean isSelf = false;
        for (int i = 0; i < trace.length; i++) {
            element = trace[i];
            if (TextUtils.equals(Logger.class.getName(), element.getClassName())) {
                isSelf = true;
                continue;
            }
            if (isSelf) {
                break;
            }
        }
        return element;
    }

    public void logDebug(String msg) {
        log(tag, msg, defaultPrinter, false);
    }

    public void log(String tag, String msg, LogPrinter printer, boolean logLocation) {
        // enabled is false until the app sets it, and all output is suppressed until then.
        if (!enabled) {
            return;
        }
        if (!active) {
            return;
        }
        if (logLocation) {
            StackTraceElement l = getCallerElement();
            msg = l.getMethodName() + "()<" + l.getLineNumber() + ">  " + msg;
        }

        // A message of exactly 3000 characters is printed whole. One of 7000 characters prints
        // line[0] at 0–3000, line[1] at 3000–6000, then line[2] at 6000–7000 from the tail check,
        // all between the begin and end markers.
        final int maxLineLength = 3000;
        final int length = msg.length();
        if (length < maxLineLength + 1) {
            printer.print(tag, msg);
            return;
        }
        printer.print(tag, "max length ==begin==");
        int begin = 0;
        int end = begin + maxLineLength;
        int line = 0;
        while (end < length) {
            String lineNum = "line[" + line + "]: ";
            printer.print(tag, lineNum + msg.substring(begin, end));
            begin = end;
            end = begin + maxLineLength;
            line++;
        }
        // Prints the remainder the loop leaves when end reaches or passes length. For 6000
        // characters this is line[1] at 3000–6000.
        if (begin < length) {
            String lineNum = "line[" + line + "]: ";
            printer.print(tag, lineNum + msg.substring(begin, length));
        }
        printer.print(tag, "max length ==end==");
    }

    public void logDebugWithLocation(String msg) {
        log(tag, msg, defaultPrinter, true);
    }

    interface LogPrinter {
        void print(String tag, String msg);
    }

}
