/*
 * Declares the callbacks a download's worker side uses to report each state change and byte
 * progress. It also declares a query for whether every download thread has finished.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;

public interface DownloadInnerListener {
	
	public void onDownloadStart(DownloadAppInfo appInfo);

	public void onDownloading(DownloadAppInfo appInfo, int completeSize);

	public boolean onDownloadResume(DownloadAppInfo appInfo);	

	public void onDownloadWaiting(DownloadAppInfo appInfo);

	public void onDownloadPaused(DownloadAppInfo appInfo);
	
	public void onDownloadSuccess(DownloadAppInfo appInfo);
	
	public void onDownloadFailed(DownloadAppInfo appInfo,String error);

	public boolean isAllThreadsCompeleted();

}
