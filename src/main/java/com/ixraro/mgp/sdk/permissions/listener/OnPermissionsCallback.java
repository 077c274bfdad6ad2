package com.ixraro.mgp.sdk.permissions.listener;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface OnPermissionsCallback {

	/**
	 * 已授予的权限
	 * @param granted 已授予的权限
	 * @param isAll 是否全部授予
	 */
	void onPermissionResult(List<String> granted, boolean isAll);

	/**
	 * 被拒绝的权限
	 * @param denied 被拒绝的权限
	 * @param isForever 是否有权限被永久拒绝（只能去设置中开启）
	 */
	void onPermissionFail(List<String> denied, boolean isForever);
}
