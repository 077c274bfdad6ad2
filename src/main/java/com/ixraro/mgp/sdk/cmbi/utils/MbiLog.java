/*
 * Wraps android.util.Log behind one static switch that is off by default, so every call does
 * nothing until setDebugLog(true) is called. Overloads without a tag use the shared tag.
 */
package com.ixraro.mgp.sdk.cmbi.utils;

import android.util.Log;

public class MbiLog {
    private static final String TAG = "Platform MBI";
    /**
     * This flag is static, so one setDebugLog call affects logging everywhere in the process.
     */
    private static boolean debugLog = false;

    public static void d(String message) {
        if (debugLog)
            Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        if (debugLog)
            Log.d(tag, message);
    }

    /**
     * The exception overloads print the stack trace to standard error rather than through Log.
     */
    public static void e(Exception e) {
        if (debugLog)
            e.printStackTrace();
    }

    public static void e(String message) {
        if (debugLog)
            Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (debugLog)
            Log.e(tag, message);
    }

    public static void e(Throwable throwable) {
        if (debugLog)
            throwable.printStackTrace();

    }

    public static void i(String message) {
        if (debugLog)
            Log.i(TAG, message);
    }

    public static void i(String tag, String message) {
        if (debugLog)
            Log.i(tag, message);
    }

    public static void setDebugLog(boolean bool) {
        debugLog = bool;
    }

}
