/*
 * A ScrollView nested in an outer ScrollView that decides, move by move, whether the outer one may
 * take the gesture. A down event records the Y position and stops the parent from intercepting.
 * Later moves give the gesture back to the parent when this view is already at its top while
 * dragging down, or at its bottom while dragging up. A move with no vertical change focuses the
 * edit text and opens the soft keyboard. scrollTo(View) and resume() form a pair: the first stores
 * the delta it applied and the second scrolls back by it.
 */
package com.ixraro.mgp.sdk.mbi.cts.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.ixraro.mgp.sdk.mbi.cts.util.SystemUtils;

/**
 * 嵌套在外层ScrollView中的可滚动布局
 *
 */
public class ScrollEditLayout extends ScrollView {

    /**
     * Last touch Y in this view's coordinates, set on down and refreshed after each move;
     * comparing it with the new Y gives the drag direction.
     */
    int currentY;
    private EditText mFeedbackEd;
    private ScrollView parentScrollView;

    /**
     * Delta applied by the last scrollTo, kept so resume() can undo it; reset to 0 after resume.
     */
    private int lastScrollDelta = 0;
    /**
     * Gap in pixels that scrollTo leaves between the top of the viewport and the target view.
     */
    int mTop = 10;
    private Activity mActivity;

    public void setParent_scrollview(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public void setEditText(EditText feedbackEd) {
        mFeedbackEd = feedbackEd;
    }

    public ScrollEditLayout(Context context) {
        super(context);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resume() {
        // Scrolls back by the stored delta, clamped to 0..getScrollRange() with no overscroll
        // allowed.
        overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
        lastScrollDelta = 0;
    }

    public void scrollTo(View view) {
        int scroll = getScrollY();
        // Example: view top 300, mTop 10 and scrollY 100 give a delta of 190, so scrollY ends at
        // 290 and the view sits 10 px below the visible top, unless the range clamps it.
        lastScrollDelta = view.getTop() - mTop - scroll;
        overScrollBy(0, lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
    }

    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // Child height minus own height, floored at 0, so content shorter than the view cannot
            // scroll; with no child the range is 0.
            scrollRange = Math.max(0, child.getHeight() - getHeight());
        }
        return scrollRange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no parent set, this behaves like a plain ScrollView.
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currentY = (int) ev.getY();
            // Blocks the outer view from intercepting for the rest of the gesture; ACTION_UP below
            // lifts the block.
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        } else {
            ev.getAction();
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (parentScrollView != null) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Maximum scrollY, used as the bottom limit below.
                int height = child.getMeasuredHeight();
                height = height - getMeasuredHeight();
                int scrollY = getScrollY();
                int y = (int) ev.getY();
                // A larger Y means the finger moved down, which pulls the content toward its top.
                if (currentY < y) {
                    if (scrollY <= 0) {
                        setParentScrollAble(true);
                        // At the top, returning false hands the rest of the drag to the
                        // now-unblocked parent.
                        return false;
                    }
                    setParentScrollAble(false);
                } else if (currentY > y) {
                    // At or past the bottom while dragging up, the parent takes over in the same
                    // way.
                    if (scrollY >= height) {
                        setParentScrollAble(true);
                        return false;
                    }
                    setParentScrollAble(false);
                } else {
                    // A move with no Y change is handled as a tap on the input area.
                    mFeedbackEd.requestFocus();
                    SystemUtils.showSoftInput(mActivity, mFeedbackEd);
                }
                // Saved only after the direction checks, so the next move is compared with this
                // one.
                currentY = y;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A true flag lets the parent intercept, because the request disallows interception when flag
     * is false.
     */
    private void setParentScrollAble(boolean flag) {
        // parentScrollView是外层的ScrollView
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }
}
