/*
 * Reports soft-keyboard visibility to a registered listener on every measure pass. It compares the
 * height the parent offers with the bottom of the window's visible display frame, and reports the
 * keyboard as shown when the offered height is more than 128 pixels larger. The context must be an
 * Activity.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class KeyboardShowHideListenerLayout extends LinearLayout {

	private KeyboardListener listener;

	public KeyboardShowHideListenerLayout(Context context) {
		super(context);
	}

	public KeyboardShowHideListenerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setKeyboardListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
		final Activity activity = (Activity) getContext();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int actualHeight = rect.bottom;
		int heightDifference = proposedheight - actualHeight;
		boolean isShown = heightDifference > 128;

		// The listener is called on every measurement, so it can get the same value many times;
		// measuring goes on either way.
		if (listener != null)
			listener.onSoftKeyboardShown(isShown);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public interface KeyboardListener {
		public void onSoftKeyboardShown(boolean isShowing);
	}
}
