package com.ixraro.mgp.sdk.permissions.listener;

/**
 * 前往设置弹框的结果回调
 */
public interface OnSettingsCallback {

	/**
	 * @param ok true 从设置页返回，false 点击了取消
	 */
	void onResult(boolean ok);
}
