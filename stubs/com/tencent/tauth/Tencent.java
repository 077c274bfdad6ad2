/*
 * Stand-in for the QQ login SDK's entry point com.tencent.tauth.Tencent (Tencent open_sdk: a
 * sign-in service that is not served by any registry and cannot run here). Only the members the
 * account module calls. There is no QQ to sign in with: login() starts nothing and reports an
 * error to the listener on the main thread; no sign-in is ever completed.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    /** The error code login() reports: the QQ sign-in service is not available. */
    public static final int ERROR_UNAVAILABLE = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ sign-in is not available on this host",
                        "appId=" + appId));
            }
        });
        return ERROR_UNAVAILABLE;
    }

    /** Kept by the real SDK for its API calls; no call is made here, so nothing is kept. */
    public void setAccessToken(String accessToken, String expiresIn) {
    }

    /**
     * Ignored, unlike the real SDK, which keeps the open id for its API calls.
     */
    public void setOpenId(String openId) {
    }

    /**
     * Hands an activity result of the QQ sign-in screen to the listener. login() never starts that
     * screen, so there is no result to hand on: returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
