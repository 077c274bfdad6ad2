/*
 * Abstract support Fragment base declaring view, data and event setup hooks, with initView
 * receiving the fragment's inflated content view.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    /**
     * 初始化View
     */
    protected abstract void initView(View contentView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();
}
