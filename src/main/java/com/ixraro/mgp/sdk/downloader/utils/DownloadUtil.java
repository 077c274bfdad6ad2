/*
 * Static helpers that turn download sizes and byte counts into progress, percent and speed text,
 * plus small file and network passthroughs.
 */
package com.ixraro.mgp.sdk.downloader.utils;

import android.content.Context;
import android.net.Uri;
import android.text.format.Formatter;

import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

import java.io.File;

/**
 * 下载相关工具
 */
public class DownloadUtil {

	/**
	 * 安装包大小（KB）格式化成可读的大小
	 */
	public static String getFormatSize(Context context, int sizeKb) {
		// Multiplying by 1024L makes the result a long before the multiply, so large kilobyte
		// values do not overflow int.
		return Formatter.formatFileSize(context, sizeKb * 1024L);
	}

	/**
	 * 下载进度 0-100
	 */
	public static int getDownloadProgress(DownloadAppInfo appInfo) {
		if (appInfo.getApp_size() <= 0) {
			return 0;
		}
		// A size of zero or less gives 0 instead of dividing by zero. With 350 of 1000 done, the
		// result is 350 * 100 / 1000 = 35. The 100L keeps the product in long.
		return (int) (appInfo.getCompeleteSize() * 100L / appInfo.getApp_size());
	}

	/**
	 * 下载进度百分比，如 "35%"
	 */
	public static String getDownloadPercent(DownloadAppInfo appInfo) {
		return getDownloadProgress(appInfo) + "%";
	}

	/**
	 * 下载速度，如 "120KB/S"
	 * @param bytes 一个周期内下载的字节数
	 * @param periodMs 周期（毫秒）
	 */
	public static String getDownloadSpeed(int bytes, int periodMs) {
		// 61440 bytes in 500 ms gives 61440 * 1000 / 500 / 1024 = 120, shown as "120KB/S". A
		// periodMs of 0 throws ArithmeticException.
		return bytes * 1000L / periodMs / 1024 + "KB/S";
	}

	public static boolean isNetworkConnected(Context context) {
		return NetWorkUtils.isNetworkConnected(context);
	}

	public static boolean mkdir(String path) {
		// Returns false when the directory already exists, so false does not by itself mean the
		// path is missing.
		return new File(path).mkdirs();
	}

	/**
	 * 下载地址的文件名（去掉参数），用作本地文件名
	 */
	public static String getPackageName(String url) {
		// The query is not part of the last path segment, so a path ending in game.apk followed by
		// a query gives "game.apk".
		return Uri.parse(url).getLastPathSegment();
	}
}
