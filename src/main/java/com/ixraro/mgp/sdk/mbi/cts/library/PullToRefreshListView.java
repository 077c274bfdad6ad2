/*
 * ListView version of the pull container. It adds an empty, non-selectable FrameLayout as a header
 * row and judges readiness from the first and last child. Pulling down is allowed at first visible
 * position 0 or 1 when the top child sits at or below the top padding. Pulling up is allowed when
 * the last position is visible and its bottom is within the bottom padding.
 */
package com.ixraro.mgp.sdk.mbi.cts.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载更多的 ListView。列表顶部另有一行（不可点击），所以条目点击的 position 要减 1。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // 顶部那一行高度为 0，滚到顶时可能不在可见行里，所以第一可见行为 1 也算
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        // A list with no children counts as ready to pull down.
        return list.getFirstVisiblePosition() <= 1 && (first == null || first.getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        View last = list.getChildAt(list.getChildCount() - 1);
        // getCount includes the header row. With no items it is 1, so last visible position 0
        // passes the check.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
