/*
 * Reads and writes single user-session strings (username, uid, token, type) in the private
 * preferences file sp_user_info through SharedPreferenceUtils.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UserInfoSPUtil {

    public static String getUsername(Context context) {
        Map<String, Object> map = SharedPreferenceUtils.getSharedPreference(context, "sp_user_info");
        // Returns null when the key has never been stored, and the cast throws ClassCastException
        // if a non-String value sits under the key.
        return (String) map.get("username");
    }

    public static void setUsername(Context context, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("username", value);
        // Only this one key is written; the other user fields in the file are kept. Passing null
        // is skipped by saveSharedPreference, so the old value stays rather than being cleared.
        SharedPreferenceUtils.saveSharedPreference(context, "sp_user_info", map);
    }

    public static String getUid(Context context) {
        Map<String, Object> map = SharedPreferenceUtils.getSharedPreference(context, "sp_user_info");
        return (String) map.get("uid");
    }

    public static void setUid(Context context, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", value);
        SharedPreferenceUtils.saveSharedPreference(context, "sp_user_info", map);
    }

    public static String getToken(Context context) {
        Map<String, Object> map = SharedPreferenceUtils.getSharedPreference(context, "sp_user_info");
        return (String) map.get("token");
    }

    public static void setToken(Context context, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", value);
        SharedPreferenceUtils.saveSharedPreference(context, "sp_user_info", map);
    }

    public static String getType(Context context) {
        Map<String, Object> map = SharedPreferenceUtils.getSharedPreference(context, "sp_user_info");
        return (String) map.get("type");
    }

    public static void setType(Context context, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", value);
        SharedPreferenceUtils.saveSharedPreference(context, "sp_user_info", map);
    }

}
