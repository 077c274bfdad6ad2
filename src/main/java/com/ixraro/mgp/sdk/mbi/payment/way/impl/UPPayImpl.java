/*
 * Pays through the UnionPay assist plugin. doPay sends the goods price and order id to
 * CyPayNetwork.upPay, and on success starts the plugin with the returned transaction number and a
 * mode derived from the debug mode. The plugin's outcome is not delivered here; only a missing
 * plugin or a failed request reports failure through the listener.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.app.Activity;

import com.ixraro.mgp.sdk.mbi.payment.bean.GoodsItem;
import com.ixraro.mgp.sdk.mbi.payment.config.CyPayConfig;
import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayWayAble;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付：从网关取交易流水号(TN)后启动银联支付控件，
 * 控件的结果回到 CYPaymentActivity.onActivityResult(requestCode 10，"pay_result")
 */
public class UPPayImpl implements PayWayAble {

    @Override
    public void doPay(final Activity activity, final CyPayConfig cyPayConfig, String userId, final String orderId, GoodsItem goodsItem, final PayResultListener listener) {
        CyPayNetwork.getInstance().upPay(goodsItem.getGoods_price(), orderId, new PayRequestListener<String>(activity, orderId, listener) {
            @Override
            public void onSuccess(String tn) {
                //"00" 正式环境，"01" 测试环境
                String mode = cyPayConfig.getDebugMode() == CyPayConfig.MODE_RELEASE ? "00" : "01";
                // Any debug mode other than MODE_RELEASE, including pre-release, starts the plugin
                // in test mode. Only PLUGIN_NOT_FOUND is treated as failure, and its toast text is
                // written in code rather than taken from a resource.
                if (UPPayAssistEx.startPay(activity, null, null, tn, mode) == UPPayAssistEx.PLUGIN_NOT_FOUND) {
                    failed(activity, "未安装银联支付控件", orderId, listener);
                }
            }
        });
    }
}
