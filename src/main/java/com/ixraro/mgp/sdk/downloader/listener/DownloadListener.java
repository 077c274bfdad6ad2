package com.ixraro.mgp.sdk.downloader.listener;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.ProgressInfo;

/**
 * 下载操作回调接口
 */
public interface DownloadListener {
	
	/**
	 * 更新UI回调，初始化View的时候和每隔CallbackTransferTask.PERIOD_TIME 毫秒再进行下载的时候回调
	 * @param downloadAppInfo  应用信息
	 * @param progressInfo  下载进度信息
	 */
	public void onDownloading(DownloadAppInfo downloadAppInfo,ProgressInfo progressInfo);
	
	/**
	 * 下载成功后回调
	 * @param downloadAppInfo 应用信息
	 */
	public void onDownloadSuccess(DownloadAppInfo downloadAppInfo);
	
	/**
	 * 下载失败后回调
	 * @param downloadAppInfo 应用信息
	 * @param appErrorInfo 失败错误信息
	 */
	public void onDownloadFailed(DownloadAppInfo downloadAppInfo,String appErrorInfo);
	
	/**
	 * 点击暂停后回调
	 * @param downloadAppInfo 应用信息
	 */
	public void onDownloadPaused(DownloadAppInfo downloadAppInfo);
	
	/**
	 * 正在等待下载后回调
	 * @param downloadAppInfo 应用信息
	 */
	public void onDownloadWaiting(DownloadAppInfo downloadAppInfo);	
	
	/**
	 * 恢复下载后回调
	 * @param downloadAppInfo 应用信息
	 */
	public boolean onDownloadResume(DownloadAppInfo downloadAppInfo);


}
