/*
 * Gives callers one entry point for app downloads: init, start, pause, resume and install requests
 * go to a DownloadManager, and download events come back to this object. It registers itself as
 * the manager's DownloadListener and forwards every event to the shared CallbackManager, which
 * holds the listeners added by registListener, keyed by download URL. One instance exists per
 * process, created on the first getInstance call.
 */
package com.ixraro.mgp.sdk.downloader;

import android.content.Context;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.listener.DownloadInitListener;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.manager.CallbackManager;
import com.ixraro.mgp.sdk.downloader.manager.DownloadManager;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

public class CYMGDownloader implements DownloadListener {
	
	private static CYMGDownloader sInstance;
	
	private Context mContext;
	private DownloadManager mDownloadManager;
	private CallbackManager mCallbackManager;
	private static Logger mLogger = new Logger(CYMGDownloader.class.getSimpleName());
	
	private CYMGDownloader(Context context) {
		this.mContext = context;
		this.mDownloadManager = new DownloadManager(mContext, this);
		this.mCallbackManager = CallbackManager.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the Context from the
	 * first call is kept and later ones are ignored.
	 */
	public static synchronized CYMGDownloader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CYMGDownloader(context);
		}
		return sInstance;
	}
	
	/**
	 * 开始下载
	 */
	public void doDownload(DownloadAppInfo downloadInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doDownload(downloadInfo);
		}
	}
	
	/**
	 * 初始化下载任务
	 */
	public void doInit(DownloadAppInfo downloadInfo,DownloadInitListener listener) {
		// The init listener goes straight to the manager and is never registered with the
		// CallbackManager.
		if (mDownloadManager != null) {
			mDownloadManager.doInit(downloadInfo,listener);
		}
	}
	
	/**
	 * 安装下载的应用
	 */
	public void doInstall(DownloadAppInfo downloadInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doInstall(downloadInfo);
		}
	}
	
	/**
	 * 暂停下载
	 */
	public void doPause(DownloadAppInfo downloadInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doPause(downloadInfo);
		}
	}
	
	/**
	 * 恢复下载
	 */
	public void doResume(DownloadAppInfo downloadInfo) {
		if (mDownloadManager != null) {
			mDownloadManager.doResume(downloadInfo);
		}
	}
	
	/**
	 * 注册下载监听
	 */
	public void registListener(DownloadAppInfo downloadInfo, DownloadListener listener) {
		if (mCallbackManager != null) {
			// The listener is keyed by the download URL, so downloadInfo must not be null.
			mCallbackManager.addListener(downloadInfo.getDownload_url(), listener);
		}
	}

	/**
	 * Called by the DownloadManager for each progress update; progressInfo carries the progress
	 * number plus ready-made percent and speed strings.
	 */
	@Override
	public void onDownloading(DownloadAppInfo downloadInfo,
			ProgressInfo progressInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloading(downloadInfo, progressInfo);
		}
	}

	@Override
	public void onDownloadSuccess(DownloadAppInfo downloadInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadSuccess(downloadInfo);
		}
	}

	@Override
	public void onDownloadFailed(DownloadAppInfo downloadInfo, String errMsg) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadFailed(downloadInfo, errMsg);
		}
	}

	@Override
	public void onDownloadPaused(DownloadAppInfo downloadInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadPause(downloadInfo);
		}
	}

	@Override
	public boolean onDownloadResume(DownloadAppInfo downloadInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadResume(downloadInfo);
		}
		// Always returns false after forwarding the event, whatever the listeners do.
		return false;
	}

	@Override
	public void onDownloadWaiting(DownloadAppInfo downloadInfo) {
		if (mCallbackManager != null) {
			mCallbackManager.onDownloadWaiting(downloadInfo);
		}
	}

	
	
}
