/*
 * Vertical container that stacks a header, a content view made by the subclass, and a footer.
 * After layout, negative padding equal to their heights pushes the header and footer outside the
 * visible area. onInterceptTouchEvent claims a vertical drag once it passes the touch slop in an
 * allowed direction while the subclass reports the content at that edge, and stores the dragged
 * end in mDragging. onTouchEvent then scrolls by half the finger travel and switches that end
 * between its pull and release labels. A release past the end's height pins it open, sets
 * mRefreshing and calls the listener; a shorter release snaps back. Every touch is consumed until
 * onRefreshComplete.
 */
package com.ixraro.mgp.sdk.mbi.cts.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil;

/**
 * 下拉刷新、上拉加载的容器：头部、内容视图、尾部竖排，头部与尾部藏在可见区之外，拉动时整体滚动露出。
 * 拉过头部（尾部）的高度后松手即进入刷新状态并回调监听，直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 可拉动的方向 */
    public enum Mode {
        /**
         * start allows pulling the header down and end allows pulling the footer up. The default
         * mode is PULL_FROM_START.
         */
        PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);

        final boolean start, end;

        Mode(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 拉动距离与滚动距离之比 */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout, mFooterLayout;
    /**
     * Minimum finger travel before a move counts as a pull, taken from the platform's scaled touch
     * slop.
     */
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;

    /**
     * Y of the last ACTION_DOWN. Each move is measured from it, both to detect a pull and to
     * compute the scroll.
     */
    private float mInitialY;
    /** 正在拉动的一端：头部或尾部，未拉动时为 null */
    private LoadingLayout mDragging;
    /**
     * True from a release past the threshold until onRefreshComplete. While it is set, every touch
     * is intercepted and consumed.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context);
        // Runs inside the base constructor, so a subclass implementation cannot use its own
        // instance fields yet.
        mRefreshableView = createRefreshableView(context);
        mFooterLayout = new LoadingLayout(context);
        // The order header, content, footer is required by the padding set in onSizeChanged. The
        // content has height 0 with weight 1, so it fills the space between them.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶端，可下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底端，可上拉 */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /**
     * 头部或尾部的文字、图标：调用方每次只取一端，includeStart 为 true 时是头部，否则是尾部（includeEnd 不再看）
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart ? mHeaderLayout : mFooterLayout;
    }

    /**
     * 刷新结束：头部尾部复位并收回
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        // Resets both ends, whichever one was refreshing. scrollTo(0, 0) hides them again behind
        // the negative padding.
        mHeaderLayout.reset();
        mFooterLayout.reset();
        scrollTo(0, 0);
    }

    /** 头部、尾部的高度一定后，以负的内边距把它们藏到可见区之外 */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the header and footer heights are read after they have been laid out.
        post(new Runnable() {
            @Override
            public void run() {
                setPadding(0, -mHeaderLayout.getHeight(), 0, -mFooterLayout.getHeight());
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh the container keeps every event, so the content cannot be scrolled or
        // tapped.
        if (mRefreshing) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mInitialY = ev.getY();
            // A new gesture clears the previous end. Only the first move past the slop picks an
            // end, and later moves keep it.
            mDragging = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDragging == null) {
            float dy = ev.getY() - mInitialY;
            // With a slop of 16, a downward dy of 20 picks the header if start is enabled and the
            // content is at its top. An upward dy of -20 picks the footer under the matching
            // conditions.
            if (dy > mTouchSlop && mMode.start && isReadyForPullStart()) {
                mDragging = mHeaderLayout;
            } else if (dy < -mTouchSlop && mMode.end && isReadyForPullEnd()) {
                mDragging = mFooterLayout;
            }
        }
        // Returning true takes the gesture from the content, so the following events go to
        // onTouchEvent.
        return mDragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no drag in progress, the event is consumed only during a refresh.
        if (mRefreshing || mDragging == null) {
            return mRefreshing;
        }
        int size = mDragging.getHeight();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Pulling down 300 px gives -150. The clamp keeps a header drag at or below 0 and a
            // footer drag at or above 0, so moving back past the start never reveals the other
            // end.
            int scroll = Math.round((mInitialY - ev.getY()) / FRICTION);
            scroll = mDragging == mHeaderLayout ? Math.min(scroll, 0) : Math.max(scroll, 0);
            scrollTo(0, scroll);
            // A header 120 px tall becomes releasable at scroll -120, which is 240 px of finger
            // travel.
            mDragging.pull(Math.abs(scroll) >= size);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            LoadingLayout released = mDragging;
            mDragging = null;
            // A release short of the full height, or with no listener set, just snaps back through
            // onRefreshComplete.
            if (Math.abs(getScrollY()) < size || mListener == null) {
                onRefreshComplete();
            } else {
                mRefreshing = true;
                released.refreshing();
                // Keeps the released end fully visible at its own height until onRefreshComplete.
                scrollTo(0, released == mHeaderLayout ? -size : size);
                if (released == mHeaderLayout) {
                    mListener.onPullDownToRefresh(this);
                } else {
                    mListener.onPullUpToRefresh(this);
                }
            }
        }
        return true;
    }

    /**
     * 头部/尾部：箭头（刷新时换成进度圈）与文字，布局 cymg_cts_pull_to_refresh_header_vertical
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {

        private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

        private final ImageView mImage;
        private final View mProgress;
        private final TextView mText;
        /**
         * Text for each state, indexed by PULL, RELEASE and REFRESHING. A label set while another
         * state is shown appears when its state is entered.
         */
        private final CharSequence[] mLabels = new CharSequence[3];
        private int mState;

        LoadingLayout(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("cymg_cts_pull_to_refresh_header_vertical"), this);
            mImage = (ImageView) findViewById(ResourcesUtil.getId("pull_to_refresh_image"));
            mProgress = findViewById(ResourcesUtil.getId("pull_to_refresh_progress"));
            mText = (TextView) findViewById(ResourcesUtil.getId("pull_to_refresh_text"));
            reset();
        }

        /** 拉动中：到了松手刷新的距离时箭头翻转 */
        void pull(boolean release) {
            // The arrow turns 180 degrees once a release would refresh.
            mImage.setRotation(release ? 180 : 0);
            state(release ? RELEASE : PULL);
        }

        void refreshing() {
            mImage.setVisibility(INVISIBLE);
            mProgress.setVisibility(VISIBLE);
            state(REFRESHING);
        }

        void reset() {
            mImage.setRotation(0);
            mImage.setVisibility(VISIBLE);
            mProgress.setVisibility(GONE);
            state(PULL);
        }

        private void state(int state) {
            mState = state;
            // A label that was never set is null, and setText(null) shows empty text.
            mText.setText(mLabels[state]);
        }

        private void label(int state, CharSequence label) {
            mLabels[state] = label;
            // Updates the visible text only when that state is the current one.
            if (mState == state) {
                mText.setText(label);
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            label(PULL, pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            label(REFRESHING, refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            label(RELEASE, releaseLabel);
        }

        @Override
        public void setTextVisibility(boolean visible) {
            mText.setVisibility(visible ? VISIBLE : GONE);
        }

        @Override
        public void setLoadingVisibility(boolean visible) {
            // The progress view is gone after this call. reset and refreshing set both views
            // again.
            mImage.setVisibility(visible ? VISIBLE : INVISIBLE);
            mProgress.setVisibility(GONE);
        }

        @Override
        public void setTextDrawable(Drawable drawable) {
            mText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
