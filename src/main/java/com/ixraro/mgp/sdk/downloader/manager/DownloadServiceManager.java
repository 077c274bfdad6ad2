/*
 * Holds one DownloadService per download URL in a static map shared by all callers in the process.
 * It also counts how many of those services are currently in the downloading state. Entries stay
 * until removeDownloadServiceFromMap is called with their URL.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责管理下载操作
 */
public class DownloadServiceManager {
	
	private static Logger mLogger = new Logger(DownloadServiceManager.class.getSimpleName());
		
	/**
	 * Created in the static initializer, so it is never null. Keys are download URLs.
	 */
	private static Map<String, DownloadService> mDownloadServiceMap;

	static {
		mDownloadServiceMap = new HashMap<String, DownloadService>();
	}

	/**
	 * 从Map集合中获取DownloadService
	 * 
	 * @param downloadURL  下载路径
	 * @return
	 */
	public static DownloadService getDownloadServiceFromMap(
			String downloadURL) {
		// Returns null for a URL with no registered service; DownloadManager relies on this to
		// decide whether to create one.
		return mDownloadServiceMap.get(downloadURL);
	}

	/**
	 * 获取当前正在下载的任务
	 * 
	 * @return
	 */
	public static int getStartedDownloadService() {
		// Walks every registered service, whatever its state, so the result costs one pass over
		// the map.
		int count = 0;
		for (DownloadService d : mDownloadServiceMap.values()) {
			// 状态 2 表示正在下载
			if (d.getDownloadState() == 2) {
				count++;
			}
		}
		mLogger.debugLog("当前正在下载的线程个数:" + count);
		return count;
	}

	/**
	 * 把一个DownloadService个体添加到Map集合中
	 * 
	 * @param downloadURL
	 *            下载路径，作为Map中的一个Key
	 * @param downloadService
	 */
	public static void putDownloadServiceToMap(String downloadURL,
			DownloadService downloadService) {
		mLogger.debugLog("添加一个DownloadService到Map中");
		// Replaces any service already stored under the same URL.
		mDownloadServiceMap.put(downloadURL, downloadService);
	}

	/**
	 * 从Map集合中清除DownloadService
	 * 
	 * @param downloadURL  下载路径
	 */
	public static void removeDownloadServiceFromMap(
			String downloadURL) {
		mLogger.debugLog("从Map中移除指定下载路径的DownloadService");
		// Removing a URL that has no entry leaves the map unchanged.
		mDownloadServiceMap.remove(downloadURL);
	}

}
