/*
 * Keeps four update values in the private cymg_update preferences file. Each call reopens the file
 * through sp(), and each setter uses commit, so the value is written before the setter returns.
 * Missing values read as an empty string for the version and URL and as false for both flags.
 */
package com.ixraro.mgp.sdk.update.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.update.constants.SdkConstants.UpdateKeys;

/**
 * 更新信息的本地存储：上次的版本号、下载地址、是否取消更新、是否下载完成
 */
public class UpdateSpUtil {

	private static final String SP_NAME = "cymg_update";
	/**
	 * Unlike the other three keys this one is not taken from UpdateKeys; the download dialog sets
	 * it to true when a download succeeds.
	 */
	private static final String IS_DOWNLOAD_COMPLETED_KEY = "is_download_completed";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static String getAppVersion(Context context) {
		return sp(context).getString(UpdateKeys.APP_NEW_VERSION_KEY, "");
	}

	public static void setAppVersion(Context context, String version) {
		sp(context).edit().putString(UpdateKeys.APP_NEW_VERSION_KEY, version).commit();
	}

	public static String getAppDownLoadUrl(Context context) {
		return sp(context).getString(UpdateKeys.DOWNLOAD_URL_KEY, "");
	}

	public static void setAppDownLoadUrl(Context context, String url) {
		sp(context).edit().putString(UpdateKeys.DOWNLOAD_URL_KEY, url).commit();
	}

	public static boolean isUpdateCanceled(Context context) {
		return sp(context).getBoolean(UpdateKeys.IS_UPDATE_CANCELED_KEY, false);
	}

	public static void setIsUpdateCanceled(Context context, boolean canceled) {
		sp(context).edit().putBoolean(UpdateKeys.IS_UPDATE_CANCELED_KEY, canceled).commit();
	}

	public static boolean isDownloadCompleted(Context context) {
		return sp(context).getBoolean(IS_DOWNLOAD_COMPLETED_KEY, false);
	}

	public static void setIsDownloadCompleted(Context context, boolean completed) {
		sp(context).edit().putBoolean(IS_DOWNLOAD_COMPLETED_KEY, completed).commit();
	}
}
