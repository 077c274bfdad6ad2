/*
 * Starts payment by opening a TenPayFragment subclass in the payment activity, with the order id,
 * debug mode, user id and the whole GoodsItem as arguments. Unlike the card pages, its outcome
 * goes straight to PayPages.result, so a failure is reported with no toast and a null message.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.ui.TenPayFragment;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

/**
 * 财付通支付：在支付页面中打开财付通网页(TenPayFragment)
 */
public class TenPayImpl implements PayWayAble {

    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId, GoodsItem goodsItem, PayResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putInt("debug_mode", cyPayConfig.getDebugMode());
        bundle.putString("uid", userId);
        bundle.putSerializable("goods_item", goodsItem);
        PayPages.open(new Page(), bundle, listener);
    }

    public static class Page extends TenPayFragment {
        @Override
        public void onPayResult(boolean result) {
            PayPages.result(this, result);
        }
    }
}
