/*
 * Routes download-state events to the one DownloadListener registered for each download URL. A
 * lazily created singleton keeps a static map from URL to listener. Each forwarding method looks
 * the listener up by the app info's download URL, passes the call on, and does nothing when none
 * is registered. addListener keeps the first listener for a URL. removeListener drops one entry
 * and clearListener drops them all.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 处理各个下载状态，把回调事件委托给各个参与下载的View，让其Update相应的界面
 */
public class CallbackManager {
	/**
	 * Created on first getInstance call and kept for the life of the process.
	 */
	private static CallbackManager mCallbackManager;

	/**
	 * Assigns the static map, so the first getInstance call starts from an empty map.
	 */
	private CallbackManager() {
		map = new HashMap<String, DownloadListener>();
	}

	/**
	 * Synchronized so that two threads making the first call at the same time still share one
	 * instance.
	 */
	public static synchronized CallbackManager getInstance() {
		if (mCallbackManager == null) {
			mCallbackManager = new CallbackManager();
		}
		return mCallbackManager;
	}

	/**
	 * Keyed by download URL. It is null after clearListener until the next addListener.
	 */
	private static HashMap<String, DownloadListener> map;

	/**
	 * A URL that already has a listener keeps it and the new one is ignored; to swap listeners,
	 * call removeListener first.
	 */
	public void addListener(String url, DownloadListener listener) {
		if (getListener(url) != null) {
			// 避免重复添加
			return;
		}
		// After clearListener the map is null; it is created again here so later adds are kept.
		if (map == null) {
			map = new HashMap<String, DownloadListener>();
		}
		map.put(url, listener);
	}

	/**
	 * Nulls the map rather than emptying it; the next addListener creates it again.
	 */
	public void clearListener() {
		if (map != null) {
			map.clear();
			map = null;
		}
	}

	/**
	 * Returns null, not an empty list, when the map is null. Otherwise it returns a new list, so
	 * later map changes do not affect it.
	 */
	private List<DownloadListener> getAllListeners() {
		List<DownloadListener> list = null;
		if (map != null) {
			list = new ArrayList<DownloadListener>();
			for (DownloadListener listener : map.values()) {
				list.add(listener);
			}
		}
		return list;
	}

	public DownloadListener getListener(String url) {
		if (map != null) {
			return map.get(url);
		}
		return null;
	}

	/**
	 * Every forwarding method follows the same steps: look up by getDownload_url, then call only
	 * when a listener is registered.
	 */
	public void onDownloadFailed(DownloadAppInfo downloadAppInfo,
			String errorInfo) {
		DownloadListener listener = getListener(downloadAppInfo
				.getDownload_url());
		if (listener != null) {
			listener.onDownloadFailed(downloadAppInfo, errorInfo);
		}
	}

	public void onDownloadPause(DownloadAppInfo downloadAppInfo) {
		DownloadListener listener = getListener(downloadAppInfo
				.getDownload_url());
		if (listener != null) {
			listener.onDownloadPaused(downloadAppInfo);
		}
	}
	
	public void onDownloadResume(DownloadAppInfo downloadAppInfo) {
		DownloadListener listener = getListener(downloadAppInfo.getDownload_url());
		if (listener != null) {
			// The boolean from the listener's onDownloadResume is discarded here.
			listener.onDownloadResume(downloadAppInfo);
		}
	}

	public void onDownloadSuccess(DownloadAppInfo downloadAppInfo) {
		DownloadListener listener = getListener(downloadAppInfo
				.getDownload_url());
		if (listener != null) {
			listener.onDownloadSuccess(downloadAppInfo);
		}
	}

	public void onDownloadWaiting(DownloadAppInfo downloadAppInfo) {
		DownloadListener listener = getListener(downloadAppInfo
				.getDownload_url());
		if (listener != null) {
			listener.onDownloadWaiting(downloadAppInfo);
		}
	}

	public void onDownloading(DownloadAppInfo downloadAppInfo,
			ProgressInfo progressInfo) {
		DownloadListener listener = getListener(downloadAppInfo
				.getDownload_url());
		if (listener != null) {
			listener.onDownloading(downloadAppInfo, progressInfo);
		}
	}

	/**
	 * Does nothing when the map is null or the URL has no entry.
	 */
	public void removeListener(String url) {
		if (map != null) {
			map.remove(url);
		}
	}

}
