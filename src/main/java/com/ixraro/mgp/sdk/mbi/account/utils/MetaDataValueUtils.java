/*
 * Reads application meta-data values through the package manager and returns them as strings,
 * returning an empty string instead of null.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest application 节点的 meta-data：QQAppId（QQ登录与QQ钱包）、WeixinAppId（微信登录）
 */
public class MetaDataValueUtils {

    public static String getTQAppId(Context context) {
        return getValue(context, "QQAppId");
    }

    public static String getWeixinAppId(Context context) {
        return getValue(context, "WeixinAppId");
    }

    /**
     * 纯数字的值在 meta-data 里是整数，所以按 Object 取再转成字符串；没有配置时返回 ""
     */
    private static String getValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application element declares no meta-data at all.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
