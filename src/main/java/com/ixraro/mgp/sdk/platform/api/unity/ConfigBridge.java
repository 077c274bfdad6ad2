/*
 * Exposes the platform configuration as flat static getters that return strings, ints and
 * booleans. Each getter reads one value from PlatformGame.config() on every call. The class keeps
 * no state of its own, so what a getter returns depends only on the configuration object that
 * PlatformGame holds at that moment. No call order is required within the class.
 */
package com.ixraro.mgp.sdk.platform.api.unity;

import com.ixraro.mgp.sdk.platform.PlatformGame;

@SuppressWarnings("unused")
class ConfigBridge {

    /**
     * Each getter calls PlatformGame.config() afresh rather than keeping a reference, so it
     * reports whatever that config holds at the time of the call.
     */
    public static String appName() {
        return PlatformGame.config().appName();
    }

    public static String networkType() {
        return PlatformGame.config().networkType();
    }

    public static boolean isLog() {
        return PlatformGame.config().isLog();
    }

    public static String ip() {
        return PlatformGame.config().ip();
    }

    public static int mode() {
        return PlatformGame.config().mode();
    }

    public static boolean isLandscape() {
        return PlatformGame.config().isLandscape();
    }

    public static String appVersionName() {
        return PlatformGame.config().appVersionName();
    }

    public static int appVersionCode() {
        return PlatformGame.config().appVersionCode();
    }

    public static String deviceId() {
        return PlatformGame.config().deviceId();
    }

    public static String sdkVersionName() {
        return PlatformGame.config().sdkVersionName();
    }

    public static int sdkVersionCode() {
        return PlatformGame.config().sdkVersionCode();
    }

    public static String channelVersion() {
        return PlatformGame.config().channelVersion();
    }

    public static String appKey() {
        return PlatformGame.config().appKey();
    }

    public static String appSecret() {
        return PlatformGame.config().appSecret();
    }

    public static String channelId() {
        return PlatformGame.config().channelId();
    }

    public static String cmbiChannelId() {
        return PlatformGame.config().cmbiChannelId();
    }

}
