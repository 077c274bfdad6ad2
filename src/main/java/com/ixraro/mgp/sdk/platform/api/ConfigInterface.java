package com.ixraro.mgp.sdk.platform.api;

/**
 * mode() is the code of platform.api.code.Mode: 0 for release, 1 for test, 2 for pre-release.
 */
public interface ConfigInterface {

    /**
     * 模式(0 = 发行模式，1 = 测试模式，2 = 预发布模式)
     *
     * @return status
     */
    int mode();

    /**
     * 是否横屏(false: 竖屏, true: 横屏)
     * 如果游戏有多个启动Activity，默认值false，其他则为true
     *
     * @return true，横屏，false，竖屏
     */
    boolean isLandscape();

    /**
     * 是否开启Log
     *
     * @return true:启动
     */
    boolean isLog();

    /**
     * The three values below carry no doc comment here, so their format is fixed only by the
     * implementation.
     */
    String cmbiChannelId();

    String appKey();

    String appSecret();

    /**
     * 当前渠道ID
     */
    String channelId();

    /**
     * 当前渠道版本
     */
    String channelVersion();

    /**
     * 当前应用名称
     */
    String appName();

    /**
     * 当前应用版本号
     */
    int appVersionCode();

    /**
     * 当前应用版本名
     */
    String appVersionName();

    /**
     * 当前设备唯一标识
     */
    String deviceId();

    /**
     * 网络变化(0没网络，1wifi，2其他)
     */
    String networkType();

    /**
     * 外网IP地址
     */
    String ip();


    /**
     * 当前平台版本号
     */
    int sdkVersionCode();

    /**
     * 当前平台版本名
     */
    String sdkVersionName();
}
