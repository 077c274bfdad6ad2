/*
 * Draws a small white filled triangle pointing left at a fixed pixel size. onMeasure asks for 10
 * by 23 pixels through resolveSize, and onDraw paints only the path, never calling the TextView
 * drawing, so any text set on this view does not appear.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class MGPChargeRecordTriangleView extends TextView {

	private static final int VIEW_WIDTH = 10;
	private static final int VIEW_HEIGHT = 23;
	private static final String DEFAULT_BG_COLOR = "#FFFFFF";

	public MGPChargeRecordTriangleView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MGPChargeRecordTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MGPChargeRecordTriangleView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor(DEFAULT_BG_COLOR));

		Path path = new Path();
		// VIEW_HEIGHT / 2 is integer division, so the tip sits at (0, 11) and the base runs along
		// x = 10 from y = 23 up to y = 0.
		path.moveTo(0, VIEW_HEIGHT / 2);
		path.lineTo(VIEW_WIDTH, VIEW_HEIGHT);
		path.lineTo(VIEW_WIDTH, 0);
		path.close();
		canvas.drawPath(path, paint);

	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// resolveSize keeps 10 or 23 under UNSPECIFIED, caps it at the spec size under AT_MOST,
		// and takes the spec size under EXACTLY; the path does not scale with the result.
		setMeasuredDimension(resolveSize(VIEW_WIDTH, widthMeasureSpec),
		    resolveSize(VIEW_HEIGHT, heightMeasureSpec));
	}



}
