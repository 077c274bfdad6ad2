/*
 * Requests a signed order string from the payment network for this order and goods. It then runs
 * the Alipay SDK's PayTask.payV2 on a new thread and reports back on the UI thread. A resultStatus
 * of "9000" calls the listener with success, the memo and the order id; any other status goes to
 * failed with the memo.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;

import java.util.Map;

/**
 * 支付宝支付：网关签好订单串(createSignForAliPay，QUICK_MSECURITY_PAY)，
 * 再由支付宝 SDK(PayTask.payV2，在工作线程中)支付；resultStatus "9000" 为成功
 */
public class AliPayImpl implements PayWayAble {

    /**
     * @param bankCard 是否银行卡支付(p00002)。支付宝收银台自带银行卡，网关对各种支付宝支付签同一种订单串，这里不作区分
     */
    public AliPayImpl(boolean bankCard) {
    }

    @Override
    public void doPay(final Activity activity, CyPayConfig cyPayConfig, String userId, final String orderId, GoodsItem goodsItem, final PayResultListener listener) {
        //网关按 appkey 找到游戏的支付宝应用
        CyPayNetwork.getInstance().AliHuaBeiSign(cyPayConfig.getAppKey(), goodsItem, orderId, new PayRequestListener<String>(activity, orderId, listener) {
            @Override
            public void onSuccess(final String orderString) {
                // payV2 blocks until the Alipay flow finishes, so it runs off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(activity).payV2(orderString, true);
                        // Switches back to the UI thread so the listener and failed are always
                        // called there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Putting the literal first needs no null check. A missing
                                // resultStatus counts as a failure.
                                if ("9000".equals(result.get("resultStatus"))) {
                                    listener.onPayResult(true, result.get("memo"), orderId);
                                } else {
                                    failed(activity, result.get("memo"), orderId, listener);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }
}
