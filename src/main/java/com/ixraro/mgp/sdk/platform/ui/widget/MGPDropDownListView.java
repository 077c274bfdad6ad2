/*
 * Turns a ListView into one with pull-to-refresh and tap-to-load-more. Touches are handled only in
 * STATE_IDLE. A downward drag at the very top grows the header. On release, the header either
 * starts refreshing, which sets STATE_REFRESHING and calls OnDropDownListener, or closes. The
 * footer button calls OnBottomListener once per load, and onBottomComplete or setFooterBtnText
 * re-arms it.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.List;

/**
 * List with a pull-down header (MGPDropDownListHeaderView over mgp_pull_fresh_head) and a
 * load-more footer (mgp_drop_down_list_footer) whose button loads the next page.
 */
public class MGPDropDownListView extends ListView {

	public interface OnBottomListener {
		void onBottomLoad();
	}

	public interface OnDropDownListener {
		void onDropDown();
	}

	private static final int STATE_IDLE = 0;
	private static final int STATE_REFRESHING = 1;
	// 手指移动距离与头部高度的比例
	private static final float PULL_RATIO = 2f;

	private MGPDropDownListHeaderView mHeader;
	private TextView mFooterBtn;
	private View mFooterPb;
	private OnBottomListener mOnBottomListener;
	private OnDropDownListener mOnDropDownListener;
	/**
	 * While this is not idle a refresh is running, and every touch goes straight to ListView.
	 */
	private int mState = STATE_IDLE;
	/**
	 * True while a drag is resizing the header; those moves are consumed so the list does not
	 * scroll.
	 */
	private boolean mPulling;
	private float mDownY;
	/**
	 * Blocks a second load until the running one completes.
	 */
	private boolean mBottomLoading;
	private boolean mHasMore = true;

	public MGPDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = new MGPDropDownListHeaderView(context, this);
		mHeader.addView(inflater.inflate(ResourcesUtil.getLayout("mgp_pull_fresh_head"), this, false));
		if (context instanceof Activity) {
			mHeader.setActivity((Activity) context);
		}
		// Added in the constructor, so the header is list position 0, which the top check in
		// onTouchEvent relies on.
		addHeaderView(mHeader, null, false);
		View footer = inflater.inflate(ResourcesUtil.getLayout("mgp_drop_down_list_footer"), this, false);
		mFooterBtn = (TextView) footer.findViewById(ResourcesUtil.getId("drop_down_list_footer_button"));
		mFooterPb = footer.findViewById(ResourcesUtil.getId("drop_down_list_footer_pb"));
		mFooterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBottom();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setOnBottomListener(OnBottomListener listener) {
		mOnBottomListener = listener;
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		mOnDropDownListener = listener;
	}

	/**
	 * Set by the header when it has closed.
	 */
	public void setState(int state) {
		mState = state;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == STATE_IDLE) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 只有列表在顶部时才能下拉
				if (!mPulling && (getFirstVisiblePosition() != 0 || getChildAt(0) == null || getChildAt(0).getTop() < 0)) {
					// Not at the top yet: the start point keeps moving, so the pull is measured
					// from where the top was reached and not from the first touch.
					mDownY = ev.getY();
					break;
				}
				// Half the finger travel: a 200 px drag gives a 100 px header.
				int height = (int) ((ev.getY() - mDownY) / PULL_RATIO);
				if (mPulling || height > 0) {
					// Dragging back above the start shrinks the header to 0 and clears mPulling,
					// which hands later moves back to the list.
					mPulling = height > 0;
					mHeader.setHeaderHeight(Math.max(height, 0));
					if (mPulling) {
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPulling) {
					mPulling = false;
					// The header decides from its own state whether the pull went far enough to
					// refresh.
					if (mHeader.isNeedUpdate()) {
						mState = STATE_REFRESHING;
						mHeader.startUpdate();
						if (mOnDropDownListener != null) {
							mOnDropDownListener.onDropDown();
						}
					} else {
						mHeader.close(STATE_IDLE);
					}
					// The release is consumed so the list does not also handle it.
					return true;
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新结束: the header closes and the list takes touches again.
	 */
	public void onDropDownComplete() {
		mHeader.finishUpdate(STATE_IDLE, 0, this);
	}

	private void onBottom() {
		// Ignored while a load runs, after an empty page, or when no listener is set.
		if (mBottomLoading || !mHasMore || mOnBottomListener == null) {
			return;
		}
		mBottomLoading = true;
		mFooterPb.setVisibility(View.VISIBLE);
		mFooterBtn.setText(ResourcesUtil.getString("mgp_drop_down_list_footer_loading_text"));
		mOnBottomListener.onBottomLoad();
	}

	/**
	 * 加载更多结束: page is what the load just fetched; an empty or missing page means no more.
	 */
	public void onBottomComplete(List<?> page) {
		// Once a page comes back null or empty the button stays inert, because only this method
		// sets mHasMore.
		mHasMore = page != null && !page.isEmpty();
		setFooterBtnText(ResourcesUtil.getString(mHasMore ? "mgp_drop_down_list_footer_default_text"
				: "mgp_drop_down_list_footer_no_more_text"));
	}

	public void setFooterBtnText(int resId) {
		// Clears the loading flag, so a caller that uses this directly instead of onBottomComplete
		// also re-arms the button.
		mBottomLoading = false;
		mFooterPb.setVisibility(View.GONE);
		mFooterBtn.setText(resId);
	}
}
