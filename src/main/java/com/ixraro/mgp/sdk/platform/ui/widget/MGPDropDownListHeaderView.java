/*
 * Header of a pull-to-refresh list whose height follows the pull, with its single child row (tip
 * text, arrow, progress bar, update time) pinned to the bottom so it slides into view.
 * setHeaderHeight runs a small state machine. While idle it flips the arrow and the tip when the
 * height crosses the child's measured height. startUpdate animates the header back down to that
 * height, and its first step switches to the loading display. finishUpdate later posts close to
 * the list's UI thread, which shrinks the header to zero, then passes the next state to
 * MGPDropDownListView and shows the update time.
 */
package com.ixraro.mgp.sdk.platform.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.Date;

public class MGPDropDownListHeaderView extends ViewGroup {

	private static final String UPDATE_TIME_SP_NAME = "pull2refresh_update_time";
	private TextView mTipsTV;
	private ImageView mArrowIV;
	private ProgressBar mPB;
	private TextView mTimeTV;
	// 当前控件高度
	private int mHeight;
	// 刚开始被更新的高度
	private int mInitHeight;
	// 需要更新时的高度
	private int mUpdateHeight;
	// 未达到更新高度时，箭头转回向下的动画
	private RotateAnimation mAnimationDown;
	// 达到更新高度、松开即可更新时，箭头转向上的动画
	private RotateAnimation mAnimationUP;
	// 当前状态：0-标准状态; 1-松开更新状态; 2-更新ing状态 3-更新结束状态
	private int mState = 0;
	// 控件现在高度和更新高度间的距离，用于控制更新时关闭控件的速度
	private int mDistance;
	// 立即更新，作为标志
	private boolean mImediateUpdate = false;
	// 记录下一步的状态，更新结束后关闭的时候会用到
	private int mNextState = -1;

	private static final int MAX_PULL_HEIGHT_DP = 200;
	// 手指可拖动的最大高度dp，取值要合理，太小的话，会导致头部出现空 的背景，太大的话，会影响列表性能
	private int mMaxPullHeight;
	// 是否可以更新
	private boolean mCanUpdate;
	// 使用的父控件
	private MGPDropDownListView mListViewBase;
	// 默认时动画最大执行时间
	private static final int MAX_DURATION = 350;
	private static final int MIN_UPDATE_TIME = 1000;

	private static final int UPDATE_IDLE = 0;
	private static final int UPDATE_READY = 1;
	private static final int UPDATE_ING = 2;
	private static final int UPDATE_FINISH = 3;

	private Activity mActivity;
	private Context mContext;
	private SharedPreferences mSP;

	// 关闭动画使用的缓出插值器
	private static final Interpolator mInterpolatot = new Interpolator() {

		@Override
		public float getInterpolation(float t) {
			// Cubic ease-out f(t) = (t - 1)^3 + 1: f(0) = 0, f(1) = 1 and f(0.5) = 0.875, so most
			// of the closing distance is covered early.
			t -= 1.0f;
			return t * t * t + 1;
		}
	};

	public MGPDropDownListHeaderView(Context context, MGPDropDownListView listViewBase) {
		super(context);

		mListViewBase = listViewBase;

		// 200 dp converted to pixels with rounding; density 2.0 gives 400 px, and setHeaderHeight
		// drops any height above this.
		mMaxPullHeight = (int) (context.getResources().getDisplayMetrics().density
		    * MAX_PULL_HEIGHT_DP + 0.5f);
		// 向下箭头向上旋转
		mAnimationDown = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF,
		    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimationDown.setFillAfter(true);
		mAnimationDown.setDuration(200);
		mAnimationDown.setInterpolator(new LinearInterpolator());
		// 向上箭头向下旋转
		mAnimationUP = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF,
		    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimationUP.setFillAfter(true);
		mAnimationUP.setDuration(200);
		mAnimationUP.setInterpolator(new LinearInterpolator());
		mContext = context;
		// setActivity reads last update times from this store; no code in this class writes to it.
		mSP = mContext.getSharedPreferences(UPDATE_TIME_SP_NAME, Context.MODE_PRIVATE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getChildView();
		if (child == null) {
			return;
		}

		int cw = child.getMeasuredWidth();
		int ch = child.getMeasuredHeight();

		// Because the child is pinned to the bottom, a 40 px header with a 60 px child lays it out
		// from y = -20 to 40, so only its lower part shows.
		int vh = getMeasuredHeight();

		// 子控件贴底布局
		child.layout(0, vh - ch, cw, vh);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A negative height from setHeaderHeight is clamped to zero here before the header is
		// measured.
		if (mHeight < 0) {
			mHeight = 0;
		}
		setMeasuredDimension(width, mHeight);

		View child = getChildView();

		if (child != null) {
			// The child gets the header's own specs, and its height becomes mUpdateHeight, the
			// pull height at which a release counts as an update.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			mUpdateHeight = child.getMeasuredHeight();
		}
	}

	@Override
	public void addView(View child) {

		// The widgets are looked up here, so the child must contain all four ids. getChildView
		// only returns a child when there is exactly one.
		mTipsTV = (TextView) child.findViewById(ResourcesUtil
		    .getId("pull_fresh_tipstv"));
		mTipsTV.setText(ResourcesUtil
		    .getString("mgp_drop_down_list_header_pull_text"));
		mTimeTV = (TextView) child.findViewById(ResourcesUtil
		    .getId("pull_fresh_timetv"));
		mArrowIV = (ImageView) child.findViewById(ResourcesUtil
		    .getId("pull_fresh_arrowiv"));
		mPB = (ProgressBar) child.findViewById(ResourcesUtil.getId("pull_fresh_pb"));

		super.addView(child);
	}

	private View getChildView() {
		if (getChildCount() != 1) {
			return null;
		}

		return getChildAt(0);
	}

	/**
	 * Moves the header height from mInitHeight towards mInitHeight - mDistance over the given
	 * number of milliseconds, stepping every 15 ms. It reads the outer fields on each tick, so
	 * those must be set before startTimer.
	 */
	private class CloseTimer extends CountDownTimer {
		private long mStart;
		private float mDurationReciprocal;
		private static final int COUNT_DOWN_INTERVAL = 15;

		public CloseTimer(long duration) {
			super(duration, COUNT_DOWN_INTERVAL);
			// Lets onTick turn elapsed milliseconds into progress between 0 and 1 with one
			// multiplication.
			mDurationReciprocal = 1f / duration;

		}

		public void startTimer() {
			mStart = AnimationUtils.currentAnimationTimeMillis();
			start();
		}

		@Override
		public void onFinish() {
			// Only close sets mNextState, so the state hand-off and the finished display happen at
			// the end of a close and not at the end of the startUpdate animation.
			if (mNextState != -1) {
				mListViewBase.setState(mNextState);
				mNextState = -1;
				onUpdateFinish();
			}
			// Snaps to the exact end height, because the last tick can come before the full
			// duration has passed.
			MGPDropDownListHeaderView.this
			    .setHeaderHeight((int) (mInitHeight - mDistance * 1.0f));
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// With mInitHeight 180, mDistance 120 and a 120 ms duration, a tick at 60 ms gives
			// progress 0.5, t = 0.875 and a height of 180 - 105 = 75.
			long usedTime = AnimationUtils.currentAnimationTimeMillis() - mStart;
			float progress = (int) usedTime * mDurationReciprocal;
			float t = mInterpolatot.getInterpolation(progress);
			MGPDropDownListHeaderView.this
			    .setHeaderHeight((int) (mInitHeight - mDistance * t));
		}

	}

	public void setHeaderHeight(int h) {

		// Repeated zero heights are dropped, so a closed header does not request layout again.
		if (mHeight == h && 0 == h) {
			return;
		}

		// A height above the limit is dropped rather than clamped, so the last accepted height
		// stays.
		if (h > mMaxPullHeight) {
			return;
		}

		int curHeight = h;
		int updateHeight = mUpdateHeight;

		mHeight = h;

		switch (mState) {
		case UPDATE_IDLE:
			// mCanUpdate records which side of mUpdateHeight the pull is on, so each crossing
			// calls onViewChanged once; a height exactly equal to mUpdateHeight changes nothing.
			if (curHeight < updateHeight && mCanUpdate) {
				mCanUpdate = false;
				onViewChanged();
			} else if (curHeight > updateHeight && !mCanUpdate) {
				mCanUpdate = true;
				onViewChanged();
			}
			break;
		case UPDATE_READY:
			// The first height change after startUpdate, which is the first CloseTimer tick, shows
			// the loading display.
			onViewUpdating();

			// 切换为更新中状态,防止多次调用
			mState = UPDATE_ING;
			break;
		case UPDATE_ING:
			break;
		default:
			break;
		}
		requestLayout();

		// Reaching zero from a nonzero height always goes back to idle, so the next pull starts
		// fresh.
		if (h == 0) {
			mState = UPDATE_IDLE;
			mCanUpdate = false;
		}
	}

	private void onViewChanged() {
		if (mCanUpdate) {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationUP);

			mTipsTV.setText(mContext.getString(ResourcesUtil
			    .getString("mgp_drop_down_list_header_release_text")));
		} else {
			mArrowIV.clearAnimation();
			mArrowIV.startAnimation(mAnimationDown);

			mTipsTV.setText(mContext.getString(ResourcesUtil
			    .getString("mgp_drop_down_list_header_pull_text")));
		}
	}

	private void onViewStartFresh() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);

		mTipsTV.setText(mContext.getString(ResourcesUtil
		    .getString("mgp_drop_down_list_header_pull_text")));
	}

	public boolean isNeedUpdate() {
		// The flag gives one forced true and is cleared by this call; otherwise the answer is
		// whether the pull reached mUpdateHeight.
		if (mImediateUpdate) {
			mImediateUpdate = false;
			return true;
		}
		if (mHeight - mUpdateHeight < 0) {
			return false;
		}

		return true;
	}

	public void startUpdate() {
		Log.d("kestrel", "startUpdate");
		mState = UPDATE_READY;
		mInitHeight = mHeight;
		// Pulled to 180 px with a 60 px child, the header shrinks by 120 px. A pull shorter than
		// the child closes the header all the way instead.
		mDistance = mInitHeight - mUpdateHeight;
		if (mDistance < 0) {
			mDistance = mInitHeight;
		}

		// The duration in ms equals the distance in px, capped at 350, so 120 px takes 120 ms.
		int duration = mDistance > MAX_DURATION ? MAX_DURATION : mDistance;
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	public void finishUpdate(final int nextState, long delay, final ListView lv) {

		Runnable r = new Runnable() {

			@Override
			public void run() {

				// close runs through the ListView's post, so the timer and the view changes start
				// on the UI thread.
				lv.post(new Runnable() {

					@Override
					public void run() {
						close(nextState);
					}
				});
			}
		};

		new Thread(r).start();
	}

	private void onViewUpdating() {
		Log.d("kestrel", "onViewUpdating");
		mPB.setVisibility(View.VISIBLE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.GONE);

		mTipsTV.setText(ResourcesUtil
		    .getString("mgp_drop_down_list_header_loading_text"));
	}

	private void onUpdateFinish() {
		mPB.setVisibility(View.GONE);
		mArrowIV.clearAnimation();
		mArrowIV.setVisibility(View.VISIBLE);
		mTipsTV.setText(ResourcesUtil
		    .getString("mgp_drop_down_list_header_pull_text"));

		Date date = new Date();
		// Formatted with the default locale.
		String lastTimeStr = date.toLocaleString();
		mTimeTV.setText(lastTimeStr);

	}

	public void close(int nextState) {
		// Going back to idle first means the shrinking ticks take the idle branch, so the arrow
		// and tip reset as the height passes mUpdateHeight if mCanUpdate is still set.
		mState = UPDATE_IDLE;

		mInitHeight = mHeight;
		// The target height is zero, so the header closes fully.
		mDistance = mInitHeight;

		int duration = mDistance > MAX_DURATION ? MAX_DURATION : mDistance;
		mNextState = nextState;
		CloseTimer timer = new CloseTimer(duration);
		timer.startTimer();
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
		// The label is filled only if addView has already run. The key is the activity's local
		// class name, and the current time is shown when nothing is stored.
		if (null != mTimeTV) {
			// 以页面的简单类名作为缓存上次更新时间的key
			String key = mActivity.getLocalClassName();
			String time = mSP.getString(key, new Date().toLocaleString());
			mTimeTV.setText(mContext.getString(
			    ResourcesUtil.getString("mgp_pull_to_refresh_update_time"), time));

		}
	}

}
