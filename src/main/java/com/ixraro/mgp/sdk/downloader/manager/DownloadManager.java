/*
 * Front end for preparing, starting, pausing, resuming and installing a download, each keyed by
 * download URL. DownloadService objects are shared per URL through DownloadServiceManager's static
 * map. doDownload, doInstall and doResume reuse the stored service, or create and register one
 * with this manager's listener. doPause does nothing when no service exists. doInit answers from
 * the database record when the URL is already known; otherwise it fetches the file size over HTTP
 * on a new thread and reports through DownloadInitListener.
 */
package com.ixraro.mgp.sdk.downloader.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.service.DownloadService;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;
import com.ixraro.mgp.sdk.downloader.utils.StorageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理 初始化，下载，暂停，重新下载
 */
public class DownloadManager {

	private static Logger mLogger = new Logger(
			DownloadManager.class.getSimpleName());
	private StorageUtil mStorageUtil;
	private Context mContext;
	private DownloadListener mDownloadListener;
	private DBDao mDao;

	/**
	 * The listener is handed to every DownloadService this manager creates. A service already
	 * registered for a URL keeps the listener it was built with, even when a different manager
	 * calls it.
	 */
	public DownloadManager(Context context, DownloadListener listener) {
		this.mContext = context;
		mDao = DBDao.getInstance(mContext);
		mDownloadListener = listener;
	}

	/**
	 * 初始化获取程序大小
	 * 
	 * @param appInfo  应用信息
	 * @param initLinstener  下载初始化监听器
	 */
	private void getFileLength(final DownloadAppInfo appInfo,
			final DownloadInitListener initLinstener) {
		// The network request runs on its own thread, so both init callbacks below run on that
		// thread and not on the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL(appInfo.getDownload_url());
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					// A connect timeout of 8 × 1000 = 8000 ms. Exceeding it throws and lands in
					// the catch block.
					con.setConnectTimeout(8 * 1000);
					con.setRequestMethod("GET");
					// Any status other than 200 is reported to the listener through onInitFail.
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// HttpURLConnection gives -1 when the server sends no length, and that
						// value is stored as the app size unchanged.
						int size = con.getContentLength();
						mLogger.debugLog("get apk size:" + size);
						appInfo.setApp_size(size);
						if (initLinstener != null) {
							// A fresh ProgressInfo is passed because no bytes have been downloaded
							// for a URL without a saved record.
							initLinstener.onInitSuccess(appInfo,
									new ProgressInfo());
						}
					} else if (initLinstener != null) {
						initLinstener.onInitFail(appInfo, "请求失败:"
								+ con.getResponseCode());
					}
				} catch (Exception e) {
					// Every exception, such as a malformed URL or an I/O error, is reported with
					// the same timeout message.
					mLogger.errorLog(e.getMessage());
					if (initLinstener != null) {
						initLinstener.onInitFail(appInfo, "请求超时");
					}
				}
			}

		}).start();

	}

	/**
	 * 开始下载
	 * 
	 * @param appInfo 应用信息
	 */
	public void doDownload(DownloadAppInfo appInfo) {
		// appInfo must be non-null, since toString is called on it before anything else.
		mLogger.debugLog("doDownload-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		// Reusing the stored service keeps a single DownloadService per URL, so repeated taps
		// drive the same download.
		if (downloadService == null) {
			downloadService = new DownloadService(appInfo, mContext,
					mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(
					appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeDownload();
	}

	/**
	 * 下载按钮下载初始化
	 * @param appInfo  应用信息
	 * @param initLinstener  下载初始化监听器
	 */
	public void doInit(DownloadAppInfo appInfo,
			final DownloadInitListener initLinstener) {
		ProgressInfo progressInfo = new ProgressInfo();
		// For a saved URL, the stored record replaces the passed appInfo, and percent and progress
		// are derived from its saved sizes. In this branch the callback runs at once on the
		// caller's thread.
		if (mDao.isDownloadAppInfoExist(appInfo.getDownload_url())) {
			DownloadAppInfo app = mDao.getDownloadAppInfoByUrl(appInfo
					.getDownload_url());
			progressInfo.setProgress(DownloadUtil.getDownloadProgress(app));
			progressInfo.setPercent(DownloadUtil.getDownloadPercent(app));
			if (initLinstener != null) {
				initLinstener.onInitSuccess(app, progressInfo);
			}
		} else {
			// For an unknown URL the callback arrives later, from getFileLength's thread.
			getFileLength(appInfo, initLinstener);
		}
	}

	/**
	 * 安装应用
	 * @param appInfo  应用信息
	 */
	public void doInstall(DownloadAppInfo appInfo) {
		mLogger.debugLog("doInstall-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		// Same get-or-create step as doDownload, so installing can start from a URL that has no
		// service yet.
		if (downloadService == null) {
			downloadService = new DownloadService(appInfo, mContext,
					mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(
					appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeInstall();
	}

	/**
	 * 暂停下载
	 * @param appInfo  应用信息
	 */
	public void doPause(DownloadAppInfo appInfo) {
		mLogger.debugLog("doPause-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		// Pause only acts on a service that is already registered; it never creates or registers
		// one.
		if (downloadService == null) {
			return;
		}
		downloadService.executePause();
	}

	/**
	 * 恢复下载
	 * @param appInfo  应用信息
	 */
	public void doResume(DownloadAppInfo appInfo) {
		mLogger.debugLog("doResume-->>appinfo:" + appInfo.toString());
		DownloadService downloadService = DownloadServiceManager
				.getDownloadServiceFromMap(appInfo.getDownload_url());
		// Unlike pause, resume creates and registers a service when none exists for the URL.
		if (downloadService == null) {
			downloadService = new DownloadService(appInfo, mContext,
					mDownloadListener);
			DownloadServiceManager.putDownloadServiceToMap(
					appInfo.getDownload_url(), downloadService);
		}
		downloadService.executeResume();
	}
	
}
