/*
 * Receives a single integer result code once a config request has finished.
 */
package com.ixraro.mgp.sdk.mbi.account.interfaces;

public interface OnSdkConfigListener {

	/**
	 * 配置文件请求结果;
	 * @param resultCode
	 */
	void onConfigResult(int resultCode);

}
