/*
 * Passes the statistics module's network checks through to NetWorkUtils. isNetworkAvailable and
 * isNetworkConnected give the same answer.
 */
package com.ixraro.mgp.sdk.cmbi.utils.network;

import android.content.Context;

/**
 * 统计模块的网络工具，转到 NetWorkUtils。
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetWorkUtils.isNetworkConnected(context);
    }

    public static String getNetworkType(Context context) {
        return NetWorkUtils.getNetType(context);
    }
}
