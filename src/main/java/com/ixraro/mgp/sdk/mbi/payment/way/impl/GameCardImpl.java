/*
 * Starts a game-card payment by opening a GameCardFragment subclass inside the payment activity
 * through PayPages, with the user id and order id as fragment arguments. The page sends the card
 * form's outcome to PayPages.cardResult, which passes success to the listener and turns failure
 * into a toast plus a failed result.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.ui.GameCardFragment;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

/**
 * 游戏点卡支付：在支付页面中打开点卡表单(GameCardFragment，畅游一卡通或骏网等)
 */
public class GameCardImpl implements PayWayAble {

    @Override
    public void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId, GoodsItem goodsItem, PayResultListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("order_id", orderId);
        PayPages.open(new Page(), bundle, listener);
    }

    public static class Page extends GameCardFragment {
        @Override
        public void onPayResult(boolean result) {
            PayPages.cardResult(this, result);
        }
    }
}
