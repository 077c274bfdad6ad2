/*
 * Holds one update-check result as a serializable bean with one getter and one setter per field.
 * Six field names match the SdkConstants.UpdateKeys strings exactly, such as download_url and
 * update_level. cmbi_switch has no matching key there.
 */
package com.ixraro.mgp.sdk.update.info;

import java.io.Serializable;

public class UpdateInfo implements Serializable{

	/**
	 * The fixed id lets objects serialized earlier still be read after field changes that Java
	 * serialization tolerates. Changing the id makes those objects fail to deserialize.
	 */
	private static final long serialVersionUID = 7195688763926513798L;
	private String app_new_version;	//更新版本号
	private boolean  cmbi_switch;
    private String download_url;
    /**
     * Unset numeric fields read as 0, and unset strings read as null.
     */
    private int package_size;
    private String update_description;
    private int update_level;		//是否强制更新
    private String update_title;
    
	public String getApp_new_version() {
		return app_new_version;
	}
	

	public boolean getCmbi_switch() {
		return cmbi_switch;
	}
	public String getDownload_url() {
		return download_url;
	}
	public int getPackage_size() {
		return package_size;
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
	public void setApp_new_version(String app_new_version) {
		this.app_new_version = app_new_version;
	}

	public void setCmbi_switch(boolean cmbi_switch) {
		this.cmbi_switch = cmbi_switch;
	}
	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
	public void setPackage_size(int package_size) {
		this.package_size = package_size;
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

}
