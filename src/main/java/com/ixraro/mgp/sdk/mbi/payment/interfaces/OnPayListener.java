/*
 * Callbacks reporting a payment's success with its way, failure, or cancellation.
 */
package com.ixraro.mgp.sdk.mbi.payment.interfaces;

/**
 * 支付监听器
 */
public interface OnPayListener {
    //支付成功
    void onPaySuccess(boolean result,String way);
    //支付失败
    void onPayFailed();
    void payCancel();
}
