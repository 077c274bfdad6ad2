/*
 * A TimerTask that publishes the progress of one download. Other code stores the latest completed
 * byte count through setCompeleteSize. On each run the task copies that count into the app info,
 * recomputes percent, progress and speed, notifies the listener, and saves the app info through
 * DBDao. setPaused(true) stops these updates until it is cleared.
 */
package com.ixraro.mgp.sdk.downloader.service;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;
import com.ixraro.mgp.sdk.downloader.db.DBDao;
import com.ixraro.mgp.sdk.downloader.listener.DownloadListener;
import com.ixraro.mgp.sdk.downloader.utils.DownloadUtil;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.TimerTask;

/**
 * 负责更新DownloadAppInfo到数据库 回调downloadListener 更新UI
 */
public class CallbackTransferTask extends TimerTask {

	Logger mLogger = new Logger(CallbackTransferTask.class.getSimpleName());
	// 与关联的View交换数据的时间频率(ms)
	public static int PERIOD_TIME = 50;
	private DownloadAppInfo mAppInfo;
	private ProgressInfo mProgressInfo;
	/**
	 * Latest total reported through setCompeleteSize. A value of 0 means nothing has been reported
	 * yet.
	 */
	private int compeleteSize = 0;
	/**
	 * Bytes gained since the previous run, used only for the speed figure.
	 */
	private int increaseSize = 0;
	private DBDao mDao;
	private DownloadListener mOutterListener;
	private boolean isPaused = false;

	public CallbackTransferTask(DownloadAppInfo appInfo,
			ProgressInfo progressInfo, DBDao dao, DownloadListener listener) {
		mAppInfo = appInfo;
		mProgressInfo = progressInfo;
		mDao = dao;
		mOutterListener = listener;
	}

	@Override
	public void run() {
		// 暂停中或还没有已下载大小时不更新
		if (!isPaused && compeleteSize != 0) {
			// Must be computed before the app info is updated, or the difference is always zero.
			// Example: stored 1000 and new 1500 give 500 bytes over 50 ms.
			increaseSize = compeleteSize - mAppInfo.getCompeleteSize();
			mAppInfo.setCompeleteSize(compeleteSize);
			mProgressInfo.setPercent(DownloadUtil.getDownloadPercent(mAppInfo));
			mProgressInfo.setProgress(DownloadUtil
					.getDownloadProgress(mAppInfo));
			mProgressInfo.setSpeed(DownloadUtil.getDownloadSpeed(increaseSize,
					PERIOD_TIME));
			// Called without a null check, so the listener given to the constructor must be
			// non-null.
			mOutterListener.onDownloading(mAppInfo, mProgressInfo);
			mLogger.debugLog("下载的进度信息：" + mProgressInfo);
			// The database write follows the callback on every active run, so the stored size
			// trails the listener by at most one run.
			mDao.updateDownloadAppInfo(mAppInfo);
		}
	}

	public void setCompeleteSize(int mCompeleteSize) {
		this.compeleteSize = mCompeleteSize;
	}

	public void setPaused(boolean paused) {
		this.isPaused = paused;
	}

	/**
	 * Later runs fill the new object instead of the one passed to the constructor.
	 */
	public void setProgressInfo(ProgressInfo progressInfo) {
		this.mProgressInfo = progressInfo;
	}

}
