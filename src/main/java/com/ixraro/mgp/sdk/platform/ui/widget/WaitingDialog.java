/*
 * Wraps ProgressDialog with a main-thread timer. Each show restarts the countdown and dismiss
 * cancels it. If the timer fires while the dialog is still up, the dialog closes and
 * MyDialogDismissListener is called.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Spinner shown while a request runs; it closes itself after a timeout (12 s unless
 * setDismissListener sets another) and then tells the listener.
 */
public class WaitingDialog extends ProgressDialog {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mTimeOutSeconds = 12;
	private MyDialogDismissListener mListener;

	private final Runnable mTimeOut = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
				if (mListener != null) {
					mListener.onTimeOutDismiss();
				}
			}
		}
	};

	public WaitingDialog(Context context) {
		super(context);
		// Taps outside the dialog do not close it.
		setCanceledOnTouchOutside(false);
	}

	public static void showWaitingDialog(WaitingDialog waitingDialog) {
		if (null != waitingDialog) {
			waitingDialog.show();
		}
	}

	public static void DismissWaitingDialog(WaitingDialog waitingDialog) {
		if (null != waitingDialog && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	public void setDismissListener(int seconds, MyDialogDismissListener listener) {
		// Takes effect on the next show; a timer that is already running keeps its old delay.
		mTimeOutSeconds = seconds;
		mListener = listener;
	}

	@Override
	public void show() {
		super.show();
		// Removing first keeps repeated show calls from stacking timers, and 1000L keeps the
		// product in long.
		mHandler.removeCallbacks(mTimeOut);
		mHandler.postDelayed(mTimeOut, mTimeOutSeconds * 1000L);
	}

	@Override
	public void dismiss() {
		mHandler.removeCallbacks(mTimeOut);
		super.dismiss();
	}

	public interface MyDialogDismissListener {
		void onTimeOutDismiss();
	}
}
