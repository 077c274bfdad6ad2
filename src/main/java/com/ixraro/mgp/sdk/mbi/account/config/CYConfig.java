/*
 * Holds the SDK setup values passed in once at construction, plus a device id looked up from the
 * supplied Context, and exposes them through getters. All fields but the six account-hiding flags
 * are final. Those flags start true and are the only state callers can change afterwards, through
 * their setters.
 */
package com.ixraro.mgp.sdk.mbi.account.config;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils;

public class CYConfig {
    /**
     * Named values for debugMode. The constructor stores whatever int it is given without checking
     * it against these three.
     */
    public static final int MODE_RELEASE = 0;
    public static final int MODE_DEBUG = 1;
    public static final int MODE_PRERELEASE = 2;
    private final boolean landscape;//横竖屏显示
    private final int debugMode;//0 正式 1测试 2预发布
    /**
     * appKey and appSecret are stored exactly as passed in, with no null or empty check. The
     * getters return the same references.
     */
    private final String appKey;//申请的appkey
    private final String appSecret;//申请的appsecret
    private final String cmbiId;//mbi批准的配置id
    private final String channelId;//渠道号
    private final boolean showLog;//是否显示log
    private final String deviceId;
    private final boolean accTypeShow;
    private final boolean onlyPhone;
    private final boolean phoneAuth;
    /**
     * All six hiding flags default to true, so each account kind stays hidden until its setter is
     * called with false. Each getter returns the last value set.
     */
    private boolean hiddenCYAccount = true;
    private boolean hiddenDJAccount = true;
    private boolean hiddenQQAccount = true;
    private boolean hiddenWXAccount = true;
    private boolean hiddenTYAccount = true;
    private boolean hiddenEYAccount = true;

    /**
     * The context is used only for the device id lookup and is not stored, so the instance keeps
     * no reference to it after construction.
     */
    public CYConfig(Context context,
                    String appKey,
                    String appSecret,
                    String cmbiId,
                    String channelId,
                    boolean landscape,
                    int debugMode,
                    boolean showLog,
                    boolean onlyPhone,
                    boolean phoneAuth,
                    boolean accTypeShow
    ) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.cmbiId = cmbiId;
        this.channelId = channelId;
        this.landscape = landscape;
        this.debugMode = debugMode;
        this.showLog = showLog;
        // The device id is resolved once here, and getDeviceId returns this cached value instead
        // of looking it up again.
        this.deviceId = SystemUtils.getDeviceId(context);
        this.onlyPhone = onlyPhone;
        this.phoneAuth = phoneAuth;
        this.accTypeShow = accTypeShow;
    }

    public boolean isLandscape() {
        return landscape;
    }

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

    public boolean isHiddenCYAccount() {
        return hiddenCYAccount;
    }

    public boolean isOnlyPhone() {
        return onlyPhone;
    }

    public boolean isPhoneAuth() {
        return phoneAuth;
    }

    public boolean isAccTypeShow() {
        return accTypeShow;
    }

    public boolean isHiddenDJAccount() {
        return hiddenDJAccount;
    }

    public boolean isHiddenQQAccount() {
        return hiddenQQAccount;
    }

    public boolean isHiddenWXAccount() {
        return hiddenWXAccount;
    }

    public boolean isHiddenTYAccount() {
        return hiddenTYAccount;
    }

    public boolean isHiddenEYAccount() {
        return hiddenEYAccount;
    }

    public void setHiddenCYAccount(boolean hiddenCYAccount) {
        this.hiddenCYAccount = hiddenCYAccount;
    }

    public void setHiddenDJAccount(boolean hiddenDJAccount) {
        this.hiddenDJAccount = hiddenDJAccount;
    }

    public void setHiddenQQAccount(boolean hiddenQQAccount) {
        this.hiddenQQAccount = hiddenQQAccount;
    }

    public void setHiddenWXAccount(boolean hiddenWXAccount) {
        this.hiddenWXAccount = hiddenWXAccount;
    }

    public void setHiddenTYAccount(boolean hiddenTYAccount) {
        this.hiddenTYAccount = hiddenTYAccount;
    }

    public void setHiddenEYAccount(boolean hiddenEYAccount) {
        this.hiddenEYAccount = hiddenEYAccount;
    }
}
