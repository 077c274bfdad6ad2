/*
 * Holds process-wide command settings. `initial` stores the first non-null Context, sets up cookie
 * syncing (and device info inside the wallet), and turns on debug when the app is debuggable.
 * Until `initial` runs, `getContext` returns null and `isDebug` returns false.
 */
package com.alipay.mobile.command.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieSyncManager;

import com.alipay.mobile.common.info.DeviceInfo;

/**
 * 配置
 *
 */
public class CommandConfig {
    
    private static boolean debug = false;
    
    /**
     * Set only by `initial` and never cleared.
     */
    private static Context context = null;
    
    /**
     * 
     * get 上下文
     * 
     * @return
     */
    public static Context getContext(){
        return context;
    }
    
    /**
     * 插件初始化
     * 
     * @param context
     */
    public static void initial(Context context){
        // A null context is rejected before any state changes.
        if(context == null) {
            throw new RuntimeException("\u521d\u59cb\u5316commandCenter\u8fd0\u884c\u73af\u5883,\u4e0d\u5141\u8bb8context\u4e3a\u7a7a.");
        }
        // Only the first call does setup; later calls, even with another Context, are ignored.
        if (CommandConfig.context == null) {
            CommandConfig.context = context;
            if (CommandUtil.isInWallet()) {
                DeviceInfo.createInstance(context);
            }
            // Runs in every host, not only in the wallet.
            CookieSyncManager.createInstance(context);
            try {
                ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), 16384);
                if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    // 可调试的应用即为debug模式
                    debug = true;
                }
            } catch (Throwable e) {
                // 读取应用信息失败时保持非debug模式
            }
        }
    }
    
    /**
     * 是否DEBUG模式
     * 
     * @return
     */
    public static boolean isDebug(){
        return debug;
    }
}
