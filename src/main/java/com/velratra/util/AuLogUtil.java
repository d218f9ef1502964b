/*
 * Thin wrappers over android.util.Log; String.valueOf logs a null message as "null", and the
 * Throwable overload logs the throwable's message with its stack trace.
 */
package com.velratra.util;

import android.util.Log;

/**
 * Log helpers of the maker's library, writing through android.util.Log.
 */
public class AuLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, tr == null ? "null" : String.valueOf(tr.getMessage()), tr);
    }
}
