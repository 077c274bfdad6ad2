/*
 * Stand-in for the TouTiao (ByteDance) attribution plugin, a separate artifact of the SDK's maker
 * that is not served by any registry: the plugin CYPlugin.json lists. It takes the calls
 * ChannelPlugin sends it (setRegister, setPurchase, setUserUniqueID, roleCreate, roleUpdate) and
 * the game's channelExtend and fps, prints each and keeps it in calls() for a test or the run.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CYTouTiaoPlugin extends AbstractCurrencyPlugin {

    private static final String TAG = "CYTouTiaoPlugin";
    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    /** Every call received so far, in order, as "method [params]". */
    public static List<String> calls() {
        return CALLS;
    }

    private static void log(String call) {
        System.out.println(TAG + " " + call);
        CALLS.add(call);
    }

    @Override
    public void initCurrencyRes(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    @Override
    public void currencyReqMet(String method, String... params) {
        log(method + " " + Arrays.toString(params));
    }

    @Override
    public void channelExtend(String from, String message) {
        log("channelExtend [" + from + ", " + message + "]");
    }

    @Override
    public void fps(int fps) {
        log("fps [" + fps + "]");
    }
}
