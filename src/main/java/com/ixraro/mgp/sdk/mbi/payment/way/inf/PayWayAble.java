package com.ixraro.mgp.sdk.mbi.payment.way.inf;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;

/**
 * 一种支付方式
 */
public interface PayWayAble {

    /**
     * 发起支付，结果由 listener 返回
     */
    void doPay(Activity activity, CyPayConfig cyPayConfig, String userId, String orderId, GoodsItem goodsItem, PayResultListener listener);
}
