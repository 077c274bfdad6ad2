package com.ixraro.mgp.sdk.mbi.payment.interfaces;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;

/**
 * 支付接口
 *
 */
public interface PaymentAble  {
    /**
     * 初始化
     */
    void init(Context activity,Bundle extras);

    /**
     * 支付流程
     * @param accountId 账号ID
     * @param uid  用户ID
     * @param order_id 支付订单号
     * @param goods_item     商品信息
     */
    void pay(String token,String accountId, String uid, String order_id, GoodsItem goods_item,OnPayListener listener);
}
