/*
 * Calls a payment Fragment makes on its host: adding, switching and popping pages, tracking the
 * paying flag, finishing, and reporting the payment outcome.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.inf;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 支付页面(CYPaymentActivity)与其中各 Fragment 的交互
 */
public interface FragmentHandleAble {

    /** 在当前页面之上加入一个页面 */
    void add(Fragment fragment);

    /** 按 tag 切换页面(CYPaymentActivity.TAG) */
    void changeFragment(String tag, Bundle bundle);

    /** 返回上一页面 */
    void popup();

    /** 标记是否正在支付，支付中不响应返回键和其他支付方式 */
    void payIng(boolean ing);

    boolean isPayIng();

    void finishActivity();

    void onPaySuccess(boolean result, String way);

    void onPayFailed();
}
