/*
 * Mutable snapshot of one download's progress, passed with onDownloading. It holds an int progress
 * and already-formatted percent and speed strings, starting at 0, "0%" and "0KB/S". The setters
 * check nothing, so the three values agree only if the caller sets them together.
 */
package com.ixraro.mgp.sdk.downloader.bean;

public class ProgressInfo {

	private int progress = 0;
	private String percent = "0%";
	private String speed = "0KB/S";
	public String getPercent() {
		return percent;
	}
	public int getProgress() {
		return progress;
	}
	public String getSpeed() {
		return speed;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	@Override
	public String toString() {
		return "ProgressInfo [progress=" + progress + ", percent=" + percent
				+ ", speed=" + speed + "]";
	}
	
	
}
