/*
 * Holds one download thread's byte range and progress, fixed at construction with only getters
 * after that.
 */
package com.ixraro.mgp.sdk.downloader.bean;

/**
 * 一个下载线程的区间与进度，对应 download_thread_tab 的一行
 */
public class DownloadThreadInfo {
	private int threadId;//线程ID
	private int startPos;//开始位置
	/**
	 * Because endPos is inclusive, the range 0 to 1023 covers 1024 bytes, that is endPos -
	 * startPos + 1.
	 */
	private int endPos;//结束位置（含）
	private int compeleteSize;//已完成大小
	private String url;//下载地址

	public DownloadThreadInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
