/*
 * Thin wrappers over android.util.Log at info, debug and error level. A null message becomes the
 * text "null" through String.valueOf, and the varargs overloads format only when arguments are
 * present.
 */
package com.tg.appcommon.android;

import android.util.Log;

/**
 * Logcat logging with printf-style formatting when arguments are given.
 */
public class TGLog {
    private static final String DEFAULT_TAG = "TGLog";

    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            // With no arguments the text skips String.format, so a literal '%' in a plain message
            // is kept as written.
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // A format that String.format rejects, such as a mismatched specifier, is logged as
            // its raw text instead of throwing.
            return String.valueOf(format);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    /**
     * Logs the caller's stack, to see how a method was reached.
     */
    public static void trace(String tag) {
        // The Throwable only captures the current stack; it is never thrown.
        Log.d(tag, Log.getStackTraceString(new Throwable("trace")));
    }
}
