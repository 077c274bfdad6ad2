/*
 * Stand-in for the TouTiao (ByteDance) attribution plugin, a separate artifact of the SDK's maker
 * that is not served by any registry: the plugin CYPlugin.json lists. It takes the calls
 * ChannelPlugin sends it (setRegister, setPurchase, setUserUniqueID, roleCreate, roleUpdate) and
 * logs them.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;

public class CYTouTiaoPlugin extends AbstractCurrencyPlugin {

    private static final String TAG = "CYTouTiaoPlugin";

    @Override
    public void initCurrencyRes(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    @Override
    public void currencyReqMet(String method, String... params) {
        Log.i(TAG, method + " " + Arrays.toString(params));
    }
}
