/*
 * FloatWindowMenuView always passes -1, -1 to onTouchEventMenu, and calls
 * onTouchEventMenuHideFloat after a confirmed hide.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

/**
 * 悬浮球菜单被触发时的回调接口
 *
 */
public interface FloatWindowTouchEvent {

    void onTouchEventMenu(float x, float y);

    void onTouchEventMenuHideFloat();

}
