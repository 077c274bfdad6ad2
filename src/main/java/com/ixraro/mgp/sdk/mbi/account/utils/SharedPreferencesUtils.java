/*
 * Typed read and write helpers over private SharedPreferences files, using the shared
 * cy_sdk_config file by default; the runtime type of the default or value picks which typed
 * accessor is used.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类。默认文件账号与支付共用：支付从这里读 vouchers_switch 和 CyConfigUtils 存的初始化参数。
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "cy_sdk_config";

    public static void save(Context context, String file, String key, String value) {
        // Writes only strings, and only to the named file; apply updates memory at once and writes
        // to disk in the background.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 按默认值的类型读取（String、Integer、Boolean、Float、Long）
     */
    public static Object get(Context context, String file, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        }
        // A null default, or any type not listed above, is read as a String: for example, a Double
        // default of 1.5 is passed as "1.5" and the result is a String.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static Object get(Context context, String key, Object def) {
        return get(context, FILE_NAME, key, def);
    }

    public static void putAndApply(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored through toString, so reading it back needs a String
            // default.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
