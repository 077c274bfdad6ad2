/*
 * Exposes PlatformConfig values through ConfigInterface as a read-only view. Each value is read
 * from the config at call time and not copied, so results of a later initParam show through.
 * Top-level values come from the config itself, SDK versions from getSdkConfig(), and keys and
 * channel ids from getParam().
 */
package com.ixraro.mgp.sdk.platform.core;

import com.ixraro.mgp.sdk.platform.api.ConfigInterface;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;

public class ConfigImpl implements ConfigInterface {
    private final PlatformConfig config;

    /**
     * Package-private; Core builds it once the PlatformConfig exists.
     */
    ConfigImpl(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public String appName() {
        return config.getAppName();
    }

    @Override
    public String networkType() {
        return config.getNetworkType();
    }

    @Override
    public boolean isLog() {
        return config.isLog();
    }

    @Override
    public String ip() {
        return config.getIp();
    }

    @Override
    public int mode() {
        // Returns the numeric code of the mode, not the mode object.
        return config.getMode().getCode();
    }

    @Override
    public boolean isLandscape() {
        return config.isLandscape();
    }

    @Override
    public String appVersionName() {
        return config.getAppVersionName();
    }

    @Override
    public int appVersionCode() {
        return config.getAppVersionCode();
    }
    @Override
    public String deviceId() {
        return config.getDeviceId();
    }

    @Override
    public String sdkVersionName() {
        return config.getSdkConfig().getVersionName();
    }

    @Override
    public int sdkVersionCode() {
        return config.getSdkConfig().getVersionCode();
    }

    @Override
    public String channelVersion() {
        return config.getSdkConfig().getChannelVersion();
    }

    @Override
    public String appKey() {
        return config.getParam().getAppKey();
    }

    @Override
    public String appSecret() {
        return config.getParam().getAppSecret();
    }

    @Override
    public String channelId() {
        return config.getParam().getChannelId();
    }

    @Override
    public String cmbiChannelId() {
        return config.getParam().getCmbiChannelId();
    }

}
