/*
 * Holds app-wide configuration in static fields that are written once by init and read back
 * through static getters. SignUtils reads the key and secret from here to build gateway
 * signatures.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

/**
 * 描述: 对外提供的App相关信息
 */

public class AppInfoUtils {

    private static String appKey;//游戏ID
    private static String appSecret;//游戏秘钥
    private static String channelId;//网关渠道号
    private static String cmbiChannelId;//cmbi渠道号
    private static int debugMode;//是否为调试模式
    private static int orientation;//屏幕方向

    /**
     * Must run before any getter or before SignUtils signs anything; until then the String getters
     * return null and the int getters return 0.
     */
    public static void init(String appKey, String appSecret, String channelId, String cmbiChannelId, int debugMode, int orientation) {
        AppInfoUtils.appKey = appKey;
        AppInfoUtils.appSecret = appSecret;
        AppInfoUtils.channelId = channelId;
        AppInfoUtils.cmbiChannelId = cmbiChannelId;
        AppInfoUtils.debugMode = debugMode;
        AppInfoUtils.orientation = orientation;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getCMBIChannelId(){
        return cmbiChannelId;
    }

    /**
     * 是否为测试版全局开关
     */
    public static int getDebugMode() {
        return debugMode;
    }

    /**
     * 获取当前屏幕方向
     */
    public static int getScreenOrientation() {
        return orientation;
    }
}
