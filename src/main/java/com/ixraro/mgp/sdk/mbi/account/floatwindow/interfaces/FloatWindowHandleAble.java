/*
 * Callbacks for the menu's user-center, service-center, BBS and voucher buttons, each fired on a
 * click.
 */
package com.ixraro.mgp.sdk.mbi.account.floatwindow.interfaces;

/**
 * 悬浮球菜单的点击回调接口
 *
 */
public interface FloatWindowHandleAble {

    void onFloatOpenUserCenter();

    void onFloatOpenServiceCenter();

    void onFloatOpenBBS();

    void onFloatOpenMyVoucher();

}
