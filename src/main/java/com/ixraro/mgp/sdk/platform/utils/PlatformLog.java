/*
 * Adds log calls that always print, under the PlatformGame tag, alongside the switchable ones
 * inherited from MbiLog.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

/**
 * 平台日志：d/e 同 MbiLog，只在 setDebugLog(true) 后打印（默认关）；dd/ee 总是打印，用在开关设置之前和退出进程之前。
 */
public class PlatformLog extends MbiLog {
    private static final String TAG = "PlatformGame";

    public static void dd(String message) {
        Log.d(TAG, message);
    }

    public static void ee(String message) {
        Log.e(TAG, message);
    }

    /**
     * Logs under the caller's tag instead of PlatformGame.
     */
    public static void ee(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * String.valueOf turns a null throwable into the text "null" instead of throwing.
     */
    public static void ee(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
