/*
 * Progress dialog that cannot be dismissed by touching outside and that tells an optional listener
 * when it is cancelled.
 */
package com.ixraro.mgp.sdk.mbi.account.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待提示框
 */
public class WaitingDialog extends ProgressDialog {

	private Context mContext;

	private OnWatingListener onWatingListener;

	public WaitingDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	/**
	 * 显示
	 * 
	 * @param listener 取消时回调
	 */
	public void show(OnWatingListener listener) {
		// Each call replaces the previous listener, so only the latest one is told of a cancel.
		onWatingListener = listener;
		super.show();
	}

	/**
	 * 初始化信息
	 */
	private void init() {
		setCanceledOnTouchOutside(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#cancel()
	 */
	@Override
	public void cancel() {
		// The parent cancel runs first, then the listener is notified; shows through plain show()
		// keep any earlier listener.
		super.cancel();
		if (onWatingListener != null) {
			onWatingListener.onCancel();
		}
	}

	/**
	 * 等待提示框事件
	 */
	public interface OnWatingListener {
		/**
		 * 当取消事件时
		 */
		public void onCancel();
	}
}
