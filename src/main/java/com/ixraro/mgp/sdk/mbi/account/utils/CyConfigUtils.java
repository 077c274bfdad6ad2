/*
 * Saves the account SDK's init settings into the shared default preferences file, and rebuilds a
 * CYConfig either from those saved values or fresh from the platform config. saveInitParam and
 * spInitCyConfig must agree on each key and its value type, because reading a value back casts it
 * to the type of the default that is passed.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.account.config.CYConfig;
import com.ixraro.mgp.sdk.platform.config.Param;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

/**
 * 初始化参数的保存与恢复（进程被回收后 AccountActivity 重建 CYConfig 用）。
 * 存在 SharedPreferencesUtils 的默认文件里，键名与支付的 CYPaymentActivity 读取的一致。
 */
public class CyConfigUtils {

    public static void saveInitParam(Activity activity, CYConfig config) {
        // Flat key and value pairs; the boxed type of each value picks the typed put in
        // putAndApply, so booleans are stored as booleans.
        Object[] params = {"appkey", config.getAppKey(), "appsecret", config.getAppSecret(),
                "cmbiId", config.getCmbiId(), "channelid", config.getChannelId(),
                "landscape", config.isLandscape(), "debugmode", config.getDebugMode(),
                "showlog", config.isShowLog(), "onlyPhone", config.isOnlyPhone(),
                "phoneAuth", config.isPhoneAuth(), "accTypeShow", config.isAccTypeShow(),
                "hiddenCYAccount", config.isHiddenCYAccount(), "hiddenDJAccount", config.isHiddenDJAccount(),
                "hiddenQQAccount", config.isHiddenQQAccount(), "hiddenWXAccount", config.isHiddenWXAccount(),
                "hiddenTYAccount", config.isHiddenTYAccount(), "hiddenEYAccount", config.isHiddenEYAccount()};
        // The loop steps by two, and each pair is written with its own apply rather than in one
        // edit.
        for (int i = 0; i < params.length; i += 2) {
            SharedPreferencesUtils.putAndApply(activity, (String) params[i], params[i + 1]);
        }
    }

    /**
     * 从保存的参数恢复；没保存过时返回 null
     */
    public static CYConfig spInitCyConfig(Context context) {
        String appKey = (String) SharedPreferencesUtils.get(context, "appkey", "");
        // The app key also marks whether anything was saved: an empty or missing key returns null,
        // and the caller must then build the config another way.
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        // The type of each default selects the typed getter, and the cast unboxes the result; a
        // key stored under a different type makes SharedPreferences throw ClassCastException.
        CYConfig config = new CYConfig(context, appKey,
                (String) SharedPreferencesUtils.get(context, "appsecret", ""),
                (String) SharedPreferencesUtils.get(context, "cmbiId", ""),
                (String) SharedPreferencesUtils.get(context, "channelid", ""),
                (boolean) SharedPreferencesUtils.get(context, "landscape", true),
                (int) SharedPreferencesUtils.get(context, "debugmode", 0),
                (boolean) SharedPreferencesUtils.get(context, "showlog", false),
                (boolean) SharedPreferencesUtils.get(context, "onlyPhone", false),
                (boolean) SharedPreferencesUtils.get(context, "phoneAuth", false),
                (boolean) SharedPreferencesUtils.get(context, "accTypeShow", false));
        // When nothing was saved, every hidden flag defaults to true and hides its login type; the
        // booleans passed to the constructor default to false, except landscape.
        config.setHiddenCYAccount((boolean) SharedPreferencesUtils.get(context, "hiddenCYAccount", true));
        config.setHiddenDJAccount((boolean) SharedPreferencesUtils.get(context, "hiddenDJAccount", true));
        config.setHiddenQQAccount((boolean) SharedPreferencesUtils.get(context, "hiddenQQAccount", true));
        config.setHiddenWXAccount((boolean) SharedPreferencesUtils.get(context, "hiddenWXAccount", true));
        config.setHiddenTYAccount((boolean) SharedPreferencesUtils.get(context, "hiddenTYAccount", true));
        config.setHiddenEYAccount((boolean) SharedPreferencesUtils.get(context, "hiddenEYAccount", true));
        return config;
    }

    /**
     * 按平台配置新建，与 ChannelImpl 初始化账号 SDK 时传的参数相同
     */
    public static CYConfig newInitCyConfig(Context context) {
        // Reads from the channel's platform config through the PluginDispatcher singleton, so the
        // channel must be set up before this call.
        PlatformConfig platformConfig = PluginDispatcher.getSingleton(context).getChannel().getConfig();
        Param param = platformConfig.getParam();
        // onlyPhone and phoneAuth are always false here, account_type_show reads as false when it
        // is absent from the JSON, and the hidden flags stay at whatever CYConfig sets them to.
        return new CYConfig(context, param.getAppKey(), param.getAppSecret(), param.getCmbiChannelId(),
                param.getChannelId(), platformConfig.isLandscape(), platformConfig.getMode().getCode(),
                platformConfig.isLog(), false, false, param.getJson().optBoolean("account_type_show"));
    }
}
