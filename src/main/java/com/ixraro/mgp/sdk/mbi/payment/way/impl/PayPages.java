/*
 * Opens a payment page in the payment activity and routes its outcome to the caller's
 * PayResultListener. open stores the listener in the static sListener, so result and cardResult
 * deliver to whichever listener the most recent open received. Both read the order id back from
 * the page's order_id argument, so every page opened here must carry it.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixraro.mgp.sdk.mbi.payment.ui.CYPaymentActivity;
import com.ixraro.mgp.sdk.mbi.payment.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;

/**
 * 在支付页面(CYPaymentActivity)中打开一个页面完成支付的方式(财付通、MO9、充值卡、点卡)。
 * 页面 Fragment 需是 public static 类才能在恢复状态时重建，所以结果交给最近一次 open 的 listener
 */
final class PayPages {

    private static PayResultListener sListener;

    static void open(Fragment page, Bundle args, PayResultListener listener) {
        sListener = listener;
        page.setArguments(args);
        CYPaymentActivity.getFragmentHandleAble().add(page);
    }

    /** 页面的支付结果，订单号取自页面参数 order_id */
    static void result(Fragment page, boolean result) {
        // The message is always null here, for success and failure alike.
        sListener.onPayResult(result, null, page.getArguments().getString("order_id"));
    }

    /** 卡类支付的结果：失败时提示并留在表单上 */
    static void cardResult(Fragment page, boolean result) {
        if (result) {
            result(page, true);
        } else {
            PayRequestListener.failed(page.getActivity(), page.getString(ResourcesUtil.getString("mgp_payment_way_card_toast_error")),
                    page.getArguments().getString("order_id"), sListener);
        }
    }
}
