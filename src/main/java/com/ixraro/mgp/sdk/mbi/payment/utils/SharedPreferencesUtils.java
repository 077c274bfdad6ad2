package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * SharedPreferences工具类，同 mbi.account.utils.SharedPreferencesUtils（同一个默认文件）
 */
public class SharedPreferencesUtils extends com.ixraro.mgp.sdk.mbi.account.utils.SharedPreferencesUtils {
}
