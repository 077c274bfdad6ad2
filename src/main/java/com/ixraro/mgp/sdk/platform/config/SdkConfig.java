/*
 * Holds SDK version numbers, the Android minimum and target levels, and feature flags read from a
 * JSON object. newInstance first parses the CYSdk.json asset. If that yields nothing, it calls a
 * static getSdkConfig method on ParentApk by reflection and marks the result as parent. Setters
 * let callers change any value after loading.
 */
package com.ixraro.mgp.sdk.platform.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 配置信息
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class SdkConfig {

    // True only for an instance obtained through the reflective fallback in newInstance.
    private boolean parent = false;

    private String versionName; // sdk 版本名
    private int versionCode; // 版本号
    private String channelVersion; // sdk 内部渠道版本号

    private int minSdkVersion; // android 支持最小版本
    private int targetSdkVersion; // android 支持的目标版本

    private boolean callBackInCode;// 是否在回调 自定义代码中处理
    private boolean logout; // 是否有注销
    private boolean switchUser; // 是否可以切换用户
    private boolean userCenter; // 是否有会员中心
    private boolean serviceCenter; // 是否有服务中心
    private boolean exitDialog; // 是否有退出框

    // Keys are read in a fixed order with throwing getters, so the first missing or mistyped key
    // stops parsing. Fields before it keep their values and fields after it keep Java defaults.
    // For example, JSON without minSdkVersion still sets versionName, channelVersion and
    // versionCode, but minSdkVersion through exitDialog stay 0 or false.
    public SdkConfig(JSONObject sdkConfig) {
        try {
            versionName = sdkConfig.getString("versionName");
            channelVersion = sdkConfig.getString("channelVersion");
            versionCode = sdkConfig.getInt("versionCode");
            minSdkVersion = sdkConfig.getInt("minSdkVersion");
            targetSdkVersion = sdkConfig.getInt("targetSdkVersion");
            callBackInCode = sdkConfig.getBoolean("callBackInCode");
            logout = sdkConfig.getBoolean("logout");
            switchUser = sdkConfig.getBoolean("switchUser");
            userCenter = sdkConfig.getBoolean("userCenter");
            serviceCenter = sdkConfig.getBoolean("serviceCenter");
            exitDialog = sdkConfig.getBoolean("exitDialog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        this.targetSdkVersion = targetSdkVersion;
    }

    public boolean isCallBackInCode() {
        return callBackInCode;
    }

    public void setCallBackInCode(boolean callBackInCode) {
        this.callBackInCode = callBackInCode;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public boolean isSwitchUser() {
        return switchUser;
    }

    public void setSwitchUser(boolean switchUser) {
        this.switchUser = switchUser;
    }

    public boolean isUserCenter() {
        return userCenter;
    }

    public void setUserCenter(boolean userCenter) {
        this.userCenter = userCenter;
    }

    public boolean isServiceCenter() {
        return serviceCenter;
    }

    public void setServiceCenter(boolean serviceCenter) {
        this.serviceCenter = serviceCenter;
    }

    public boolean isExitDialog() {
        return exitDialog;
    }

    public void setExitDialog(boolean exitDialog) {
        this.exitDialog = exitDialog;
    }

    // Returns null when neither source produces a configuration.
    public static SdkConfig newInstance(Context context) {
        SdkConfig sdkConfig = null;
        // Any failure here, including a missing asset, only switches to the reflective source
        // below.
        try {
            sdkConfig = new SdkConfig((new JSONObject(inputStreamToString(context.getAssets().open("CYSdk.json")))));
        } catch (Exception e) {
            // ignore
        }
        if (sdkConfig == null) {
            try {
                // Calls the static no-argument getSdkConfig on the named class. If the class or
                // method is absent, or the call throws, the null sdkConfig is returned at once.
                sdkConfig = (SdkConfig) Class.forName("com.ixraro.mgp.sdk.platform.channel.ParentApk").getMethod("getSdkConfig").invoke(null);
            } catch (Exception e) {
                return sdkConfig;
            }
            // If the reflective call returned null, this assignment throws, the exception is
            // swallowed, and null is returned.
            try {
                sdkConfig.parent = true;
            } catch (Exception e) {
                // ignore
            }
        }
        return sdkConfig;
    }

    // Uses the same chunked read and UTF-8 decode as the helper in PlatformConfig.
    private static String inputStreamToString(InputStream input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] temp = new byte[4096];
        int read;
        while ((read = input.read(temp, 0, temp.length)) != -1) {
            bos.write(temp, 0, read);
        }
        return new String(bos.toByteArray(), "utf-8");
    }
}
