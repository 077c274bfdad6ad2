/*
 * Base for the update dialogs. It fixes the window style, removes the title bar and turns off
 * cancelling, while subclasses supply the view, data and event setup, none of which this class
 * calls itself.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

public abstract class BaseDialog extends Dialog{

	public BaseDialog(Context context) {
		super(context, ResourcesUtil.getStyle("update_sdk_2_0_update_mian_dialog"));
		// Android requires requestWindowFeature before any content is set. Calling it in the
		// constructor runs it before any subclass code.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
	}
	
	/**
	 * 初始化视图
	 * @param view
	 */
	protected abstract void initView(View view);
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
	/**
	 * 初始化事件监听器
	 */
	protected abstract void initEvent();

}
