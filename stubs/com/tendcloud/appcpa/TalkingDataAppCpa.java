/*
 * Stand-in for TalkingData's AppCpa ad-attribution SDK (not served by any registry): it only
 * records the events the channel reports, in the log.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appId, String channelId, String deviceId) {
        Log.i(TAG, "init appId=" + appId + " channel=" + channelId + " device=" + deviceId);
    }

    public static void onRegister(String account) {
        Log.i(TAG, "onRegister " + account);
    }

    public static void onLogin(String account) {
        Log.i(TAG, "onLogin " + account);
    }

    public static void onPay(String account, String orderId, int amount, String currency, String payType) {
        Log.i(TAG, "onPay " + account + " " + orderId + " " + amount + " " + currency + " " + payType);
    }
}
