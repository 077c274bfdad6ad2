/*
 * Looks up resource ids by name in the app's own package through Resources.getIdentifier. The
 * package name and Resources are cached in static fields. init fills that cache, and each getter
 * fills it from its own context if init has not run yet. A name that is not found gives 0, as
 * getIdentifier returns for missing resources.
 */
package com.ixraro.mgp.sdk.baas.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesUtil {

    private static String mPackageName;
    private static Resources mResources;

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Uses the application context, so the static fields never keep an Activity alive.
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
    }

    /**
     * 获取layout id
     */
    public static int getLayout(Context context, String name) {
        //获取layout id
        if (mResources == null || mPackageName == null) {
            //初始化资源
           init(context);
        }
        int layoutId = mResources.getIdentifier(name, "layout", mPackageName);
        return layoutId;
    }

    /**
     * 获取id
     */
    public static int getId(Context context, String name) {
        //获取id
        if (mResources == null || mPackageName == null) {
            //初始化资源
            init(context);
        }
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    /**
     * 获取Style id
     */
    public static int getStyle(Context context, String name) {
        //获取Style id
        if (mResources == null || mPackageName == null) {
            //初始化资源
            init(context);
        }
        int styleId = mResources.getIdentifier(name, "style", mPackageName);
        return styleId;
    }

}
