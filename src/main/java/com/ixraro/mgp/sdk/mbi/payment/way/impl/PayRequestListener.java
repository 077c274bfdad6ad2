/*
 * Base for pay-way network callbacks. It keeps the context, order id and result listener so that a
 * failed request shows the server message as a toast and reports a failed payment for that order,
 * leaving subclasses to write only onSuccess. The static failed method is also used directly by
 * pay ways that fail before sending any request.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

import android.content.Context;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.way.inf.PayResultListener;

/**
 * 支付方式的网络请求回调：请求失败时提示并回调支付失败
 */
abstract class PayRequestListener<T> implements CyPayNetwork.OnRequestListener<T> {

    private final Context context;
    private final String orderId;
    private final PayResultListener listener;

    PayRequestListener(Context context, String orderId, PayResultListener listener) {
        this.context = context;
        this.orderId = orderId;
        this.listener = listener;
    }

    @Override
    public void onFailed(String message) {
        failed(context, message, orderId, listener);
    }

    @Override
    public void onFinish() {
    }

    /**
     * 提示失败原因并回调支付失败
     */
    static void failed(Context context, String message, String orderId, PayResultListener listener) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        listener.onPayResult(false, message, orderId);
    }
}
