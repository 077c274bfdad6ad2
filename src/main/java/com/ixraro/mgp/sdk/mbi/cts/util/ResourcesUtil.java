/*
 * Resolves resource IDs by name and type at runtime against the application package, for code that
 * cannot reference generated R fields directly. init caches the package name and Resources from
 * the application context; each getter then calls getIdentifier with a fixed resource type. Every
 * getter dereferences the cached Resources, so calling one before init throws a
 * NullPointerException.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * 描述: 资源转换工具类
 */

public class ResourcesUtil {
    private static String mPackageName;
    private static Resources mResources;
    /**
     * 建议在自定义SDK入口调用，参数为上下文
     */
    public static void init(Context context) {
        // The application context is used so the cached values do not depend on the lifetime of
        // the passed-in activity.
        mPackageName = context.getApplicationContext().getPackageName();
        mResources = context.getApplicationContext().getResources();
    }
    public static int getLayout(String id) {
        // getIdentifier returns 0 when no resource with that name and type exists, and the same
        // applies to every getter here.
        return mResources.getIdentifier(id, "layout", mPackageName);
    }
    public static int getDrawable(String id) {
        return mResources.getIdentifier(id, "drawable", mPackageName);
    }
    public static int getString(String id) {
        return mResources.getIdentifier(id, "string", mPackageName);
    }
    public static int getId(String id) {
        return mResources.getIdentifier(id, "id", mPackageName);
    }
    public static int getStyle(String id) {
        return mResources.getIdentifier(id, "style", mPackageName);
    }
    public static int getArray(String id){
        return mResources.getIdentifier(id, "array", mPackageName);
    }
    public static int getColor(String id){
        return mResources.getIdentifier(id, "color", mPackageName);
    }
    public static int getDimen(String id){
        return mResources.getIdentifier(id, "dimen", mPackageName);
    }
    public static int getAnim(String id){
        return mResources.getIdentifier(id, "anim", mPackageName);
    }
    public static int getStyleable(String id){
        return mResources.getIdentifier(id, "styleable", mPackageName);
    }
    public static int[] getStyleableArray(String[] id){
        int[] array = new int[id.length];
        new ArrayList<Integer>();
        for (int i=0;i<id.length;i++){
            // Each name is looked up as an attr resource, and the resulting IDs keep the input
            // order, so the array can stand in for a styleable attribute set; missing names yield
            // 0 entries.
            array[i]= mResources.getIdentifier(id[i], "attr", mPackageName);
        }
        return array;
    }

}
