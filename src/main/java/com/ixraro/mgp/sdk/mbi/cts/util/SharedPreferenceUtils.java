/*
 * Saves a map of typed values into a named private SharedPreferences file and reads the whole file
 * back as a map. The save method leaves keys that are absent from the map untouched.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 描述: SharedPreferences工具类
 */

public class SharedPreferenceUtils {

    /**
     * 保存参数到SharedPreferences
     */
    public static boolean saveSharedPreference(Context context, String settingName, Map<String, Object> param) {
        boolean bResult = false;
        SharedPreferences sp = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only Integer, Float, Long, Boolean and String values are written. Values of any other
        // type, and null values (which match no instanceof), are skipped without error, so such a
        // key keeps its previous stored value.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object object = entry.getValue();
            if (object instanceof Integer) {
                int value = ((Integer) entry.getValue()).intValue();
                editor.putInt(entry.getKey(), value);
            } else if (object instanceof Float) {
                float value = ((Float) entry.getValue()).floatValue();
                editor.putFloat(entry.getKey(), value);
            } else if (object instanceof Long) {
                long value = ((Long) entry.getValue()).longValue();
                editor.putLong(entry.getKey(), value);
            } else if (object instanceof Boolean) {
                boolean value = ((Boolean) entry.getValue()).booleanValue();
                editor.putBoolean(entry.getKey(), value);
            } else if (object instanceof String) {
                String value = ((String) entry.getValue());
                editor.putString(entry.getKey(), value);
            }
        }
        // commit writes synchronously and returns true only if the new values reached persistent
        // storage.
        bResult = editor.commit();
        return bResult;
    }

    /**
     * 获取SharedPreferences指定参数集合
     */
    public static Map<String, Object> getSharedPreference(Context context, String settingName) {
        SharedPreferences sp = context.getSharedPreferences(settingName, Context.MODE_PRIVATE);
        // The cast is unchecked; values come back with their stored types, and an empty file
        // yields an empty map.
        return (Map<String, Object>) sp.getAll();
    }
}
