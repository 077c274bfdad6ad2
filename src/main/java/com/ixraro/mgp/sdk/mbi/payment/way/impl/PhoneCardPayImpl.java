/*
 * Starts a recharge-card payment by opening a PhoneCardFragment subclass in the payment activity.
 * It passes the user id, order id and goods price as arguments; the price is the one argument the
 * game-card flow does not pass. The page's outcome goes through PayPages.cardResult: success
 * reaches the listener, and failure shows the card error toast and reports failure.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.ui.PhoneCardFragment;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

/**
 * 手机充值卡支付：在支付页面中打开充值卡表单(PhoneCardFragment，易宝)
 */
public class PhoneCardPayImpl implements PayWayAble {

    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId, GoodsItem goodsItem, PayResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("order_id", orderId);
        bundle.putString("goods_price", goodsItem.getGoods_price());
        PayPages.open(new Page(), bundle, listener);
    }

    public static class Page extends PhoneCardFragment {
        @Override
        public void onPayResult(boolean result) {
            PayPages.cardResult(this, result);
        }
    }
}
