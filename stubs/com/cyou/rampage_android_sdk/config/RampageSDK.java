/*
 * Stand-in for the maker's customer-service SDK (Rampage, not served by any registry). For now it
 * records each start call (the activity and the player, null when anonymous) in starts(); it is
 * to hand on to this project's own customer-service module (mbi.cts) once that is in the build.
 */
package com.cyou.rampage_android_sdk.config;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RampageSDK {

    private static final List<Object[]> STARTS = Collections.synchronizedList(new ArrayList<Object[]>());

    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, RampageUserInfo userInfo) {
        Log.i("RampageSDK", "start " + activity + (userInfo == null ? "" : " account=" + userInfo.account));
        STARTS.add(new Object[]{activity, userInfo});
    }

    /** Each start call so far: {activity, user info or null}. */
    public static List<Object[]> starts() {
        return STARTS;
    }
}
