/*
 * Declares the two callbacks that report how preparing a download ended: success with the app info
 * and progress, or failure with a message.
 */
package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载初始化回调接口
 */
public interface DownloadInitListener {

	public void onInitSuccess(DownloadAppInfo appInfo, ProgressInfo progressInfo);
	
	public void onInitFail(DownloadAppInfo appInfo,String error);
	
}
