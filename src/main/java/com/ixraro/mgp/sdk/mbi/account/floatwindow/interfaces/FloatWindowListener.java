/*
 * Reports the outcome of fetching the floating-ball configuration: onSuccess carries the
 * FloatWindow, while onError gives no details.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

import com.ixraro.mgp.sdk.mbi.account.bean.FloatWindow;

public interface FloatWindowListener {
	
	/**
	 * 接口调用成功时回调的方法
	 * @param window 悬浮球配置信息
	 */
	void onSuccess(FloatWindow window);

	/**
	 * 接口调用失败时回调的方法
	 */
	void onError();
}
