/*
 * Stand-in for Alipay's wallet DeviceInfo (not served by any registry): only createInstance,
 * which CommandConfig calls inside the wallet.
 */
package com.alipay.mobile.common.info;

import android.content.Context;

public class DeviceInfo {

    private static DeviceInfo instance;

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceInfo createInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }
}
