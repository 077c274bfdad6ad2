/*
 * Abstract base for the SDK's FragmentActivity screens, declaring separate view, data and event
 * setup hooks; onCreate only calls super, so subclasses must invoke the hooks themselves.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();
}
