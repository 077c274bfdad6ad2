/*
 * Collects the payment SDK's start-up settings: app key and secret, game and channel ids, screen
 * orientation, environment mode, the logging switch, and the WeChat app and merchant ids. It also
 * holds a device id that is looked up once from a Context during construction. Every field is
 * final and there are no setters, so changing a setting means building a new instance. The class
 * is Serializable, and the Context itself is not kept.
 */
package com.ixraro.mgp.sdk.mbi.payment.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.payment.utils.SystemUtils;

import java.io.Serializable;

/**
 * 畅游支付初始化信息
 */
public class CyPayConfig implements Serializable {

    /**
     * debugMode is meant to hold one of these three values. The constructor stores whatever int it
     * is given without checking it.
     */
    public static final int MODE_RELEASE = 0;//支付模式-正式环境
    public static final int MODE_DEBUG = 1;//支付模式-测试环境
    public static final int MODE_PRERELEASE = 2;//支付模式-预发布环境

    private final String appKey;
    private final String appSecret;
    private final String cmbiId;
    private final String channelId;
    private final boolean landscape;
    private final int debugMode;
    private final boolean showLog;
    private final String deviceId;
    private final String wxAppId;
    private final String wxPartnerId;


    public CyPayConfig(Context context, String appKey, String appSecret, String cmbiId, String channelId, boolean landscape, int debugMode, boolean showLog, String wxAppId, String wxPartnerId) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiId = cmbiId;
        this.channelId = channelId;
        this.landscape = landscape;
        this.debugMode = debugMode;
        this.showLog = showLog;
        this.wxAppId = wxAppId;
        this.wxPartnerId = wxPartnerId;
        // The device id is resolved here, once, so the Context is needed only during construction
        // and is not stored as a field.
        this.deviceId = SystemUtils.getDeviceId(context);
    }

    public boolean isLandscape() {
        return landscape;
    }


    /**
     * Returns the raw mode int, to be compared against MODE_RELEASE, MODE_DEBUG or
     * MODE_PRERELEASE.
     */
    public int getDebugMode() {
        return debugMode;
    }


    public String getAppKey() {
        return appKey;
    }


    public String getAppSecret() {
        return appSecret;
    }


    public String getCmbiId() {
        return cmbiId;
    }


    public String getChannelId() {
        return channelId;
    }


    public boolean isShowLog() {
        return showLog;
    }


    public String getDeviceId() {
        return deviceId;
    }


    public String getWxAppId() {
        return wxAppId;
    }


    public String getWxPartnerId() {
        return wxPartnerId;
    }


    @Override
    public String toString() {
        return "CyPayConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", cmbiId='" + cmbiId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", landscape=" + landscape +
                ", debugMode=" + debugMode +
                ", showLog=" + showLog +
                ", deviceId='" + deviceId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", wxPartnerId='" + wxPartnerId + '\'' +
                '}';
    }
}
