/*
 * Callback a pay way uses to report success or failure, an optional message and the order id.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.inf;

/**
 * 支付方式的支付结果
 */
public interface PayResultListener {

    void onPayResult(boolean isSucc, String message, String orderId);
}
