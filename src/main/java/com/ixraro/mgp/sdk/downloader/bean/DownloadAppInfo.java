/*
 * Describes one app to download or update: its id, name, size, download URL, package id, new
 * version, and update title, text and level. It also carries the mutable downloadStatus and
 * compeleteSize that track a download. CYMGDownloader uses download_url as the key for registered
 * listeners. It implements Serializable, so instances can be written with Java object
 * serialization.
 */
package com.ixraro.mgp.sdk.downloader.bean;

import java.io.Serializable;

public class DownloadAppInfo implements Serializable{

	private int app_id;//应用ID
	private String app_name;//应用名称
	/**
	 * Held as an int, like compeleteSize, so neither value can go above 2147483647.
	 */
	private int app_size;//应用大小
	private String download_url;//下载地址
	private String app_new_version;//最新版本号
	private String update_title;//更新标题
	private String update_description;//更新介绍
	private int update_level;//更新级别
	/**
	 * Both tracking fields start at 0 in a new instance and change only through their setters.
	 */
	private int downloadStatus = 0;//下载状态
	private int compeleteSize = 0;//已完成大小
	private String package_id;
	
	public int getApp_id() {
		return app_id;
	}
	public String getApp_name() {
		return app_name;
	}
	public String getApp_new_version() {
		return app_new_version;
	}
	public int getApp_size() {
		return app_size;
	}
	public int getCompeleteSize() {
		return compeleteSize;
	}
	public int getDownloadStatus() {
		return downloadStatus;
	}
	public String getDownload_url() {
		return download_url;
	}
	public String getPackage_id() {
		return package_id;
	}
	public String getUpdate_description() {
		return update_description;
	}
	public int getUpdate_level() {
		return update_level;
	}
	public String getUpdate_title() {
		return update_title;
	}
	public void setApp_id(int app_id) {
		this.app_id = app_id;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setApp_new_version(String app_new_version) {
		this.app_new_version = app_new_version;
	}
	public void setApp_size(int app_size) {
		this.app_size = app_size;
	}
	public void setCompeleteSize(int compeleteSize) {
		this.compeleteSize = compeleteSize;
	}
	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}
	public void setUpdate_description(String update_description) {
		this.update_description = update_description;
	}
	public void setUpdate_level(int update_level) {
		this.update_level = update_level;
	}
	public void setUpdate_title(String update_title) {
		this.update_title = update_title;
	}
	/**
	 * Lists all eleven fields, and null strings appear as "null".
	 */
	@Override
	public String toString() {
		return "DownloadAppInfo [app_id=" + app_id + ", app_name=" + app_name
				+ ", app_size=" + app_size + ", download_url=" + download_url
				+ ", app_new_version=" + app_new_version + ", update_title="
				+ update_title + ", update_description=" + update_description
				+ ", update_level=" + update_level + ", downloadStatus="
				+ downloadStatus + ", compeleteSize=" + compeleteSize
				+ ", package_id=" + package_id + "]";
	}
	
	
}
