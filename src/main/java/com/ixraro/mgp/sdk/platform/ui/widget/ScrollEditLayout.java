/*
 * A ScrollView meant to sit inside a parent ScrollView: during a drag it tells the parent whether
 * it may intercept touches, handing the gesture back once this view reaches its top or bottom
 * edge. scrollTo(View) scrolls a child to mTop pixels below the top and records the offset, which
 * resume() reverses. With no parent set it behaves as a plain ScrollView. A touch move with no
 * vertical change focuses the configured EditText and shows the soft keyboard, using the
 * configured Activity.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

public class ScrollEditLayout extends ScrollView {
	/**
	 * Offset requested by the last scrollTo; resume undoes it and resets it to 0, so a second
	 * resume scrolls nothing.
	 */
	private int lastScrollDelta=0;
	private ScrollView parentScrollView;
	private EditText mFeedbackEd;
	private Activity mActivity;
	int mTop=10;
	/**
	 * Touch Y from the last down or move event, compared with the next move to find the drag
	 * direction.
	 */
	int currentY;
	public void setParent_scrollview(ScrollView scrollveiw){
		this.parentScrollView=scrollveiw;
	}
	public void setActivity(Activity a){
		this.mActivity=a;
	}
	public void setEditText(EditText feedbackEd){
		this.mFeedbackEd=feedbackEd;
	}
	
	 public ScrollEditLayout(Context context) {
		super(context);
	}

	public ScrollEditLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ScrollEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resume() {
        // Zero over-scroll limits clamp the result into 0..getScrollRange(), so an offset that was
        // clamped in scrollTo is not undone exactly.
        overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), //
                0, 0, true);		
        lastScrollDelta=0;
    }
	public void scrollTo(View view) {
        final int scrollY = getScrollY();
        // Example: child top 300, mTop 10, scrollY 100 gives offset 190, ending at scrollY 290 if
        // the range allows.
        int offset = view.getTop()-mTop-scrollY;
        lastScrollDelta=offset;
        overScrollBy(0, offset, 0, getScrollY(), 0, getScrollRange(), //
                0, 0, true);
    }
    
	
	
	
    /**
     * Child height minus this view's height, floored at 0; e.g. child 1200, view 800 gives 400,
     * and no child gives 0.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - (getHeight()));
        }
        return scrollRange;
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(parentScrollView==null){
			return super.onInterceptTouchEvent(ev);
		}
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			currentY=(int) ev.getY();
			// On down, record Y and stop the parent from intercepting so this view receives the
			// drag.
			setParentScrollAble(false);
			return super.onInterceptTouchEvent(ev);
		}else if(ev.getAction()==MotionEvent.ACTION_UP){
			// On up, the parent may intercept again for the next gesture.
			setParentScrollAble(true);
		}else{
			ev.getAction();
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View view = getChildAt(0);
		if(parentScrollView!=null){
	        if(ev.getAction()==MotionEvent.ACTION_MOVE){
	        	// A scroll offset at or past the largest one means the bottom edge is reached.
	        	int maxScrollY = view.getMeasuredHeight()-getMeasuredHeight();
	        	int scrollY = getScrollY();
	        	int y = (int) ev.getY();
	        	// Finger moving down scrolls toward the top; once already at the top, the parent
	        	// takes over and this view does not handle the event.
	        	if(currentY<y){
	        		if(scrollY<=0){
	        			setParentScrollAble(true);
	        			return false;
	        		}
	        		setParentScrollAble(false);
	        	}else if(currentY>y){
	        		// Finger moving up at the bottom edge likewise hands scrolling to the parent.
	        		if (scrollY>=maxScrollY) {
	        			setParentScrollAble(true);  
	        			return false;
					}
	        		setParentScrollAble(false);
	        	}else{
	            		mFeedbackEd.requestFocus();
	           		 showSoftInput(mActivity, mFeedbackEd);
	        	}
	        	currentY=y;
	        }
		}
        return super.onTouchEvent(ev);
    }
	private void setParentScrollAble(boolean flag) {
		// Inverted because the call disallows interception: flag true lets the parent intercept,
		// false blocks it.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);

	}
	/**
	 * 打开软键盘
	 * @param activity
	 */
	public static void showSoftInput(Activity activity,EditText edit) {
	    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the EditText is checked for null; the activity is used before this check.
		if(edit!=null)
			imm.showSoftInput(edit,InputMethodManager.SHOW_IMPLICIT);
	}
}
