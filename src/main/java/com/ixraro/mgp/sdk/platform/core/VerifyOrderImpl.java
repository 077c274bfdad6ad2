/*
 * Reports the result of an order-verification request to a ChannelHandle and retries failed
 * requests with a growing delay. Each retry goes through NetCenter with this object as the
 * listener, so its outcome comes back to onSuccess or onFailed on the same instance. The count
 * field tracks how many retries have been scheduled. Delays are posted on this Handler, which runs
 * them on the looper of the thread that constructed it.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.os.Handler;
import android.os.Message;

import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;

/**
 * 静默处理订单校验
 */
public class VerifyOrderImpl extends Handler implements OnRequestListener<Boolean> {
    private static final int RETRY_COUNT = 2;

    private static final int RETRY_INTERVAL = 2 * 1000;

    private final String uid;
    private final String orderId;
    private final String goodsRegisterId;
    private final double goodsPrice;

    private ChannelHandle channelHandle;
    /**
     * Starts at 1 and rises after each scheduled retry. Failures at count 1 and 2 retry after 2000
     * ms and 4000 ms, and the third failure reports payVerifyFailed.
     */
    private int count = 1;

    public VerifyOrderImpl(ChannelHandle channelHandle, String uid, String orderId, String goodsRegisterId, double goodsPrice) {
        this.channelHandle = channelHandle;
        this.uid = uid;
        this.orderId = orderId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // A false or null result from a completed request reports payVerifyFailed without retry.
        if (Boolean.TRUE.equals(aBoolean)) {
            channelHandle.payVerifySuccess(orderId, goodsPrice);
        } else {
            channelHandle.payVerifyFailed(orderId, goodsPrice);
        }
    }

    @Override
    public void onFailed(String msg) {
        if (count <= RETRY_COUNT) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetCenter.getInstance().requestVerifyOrder(uid, orderId, goodsRegisterId, goodsPrice, VerifyOrderImpl.this);
                }
            }, count * RETRY_INTERVAL);
            count++;
        }else{
            channelHandle.payVerifyFailed(orderId, goodsPrice);
        }
    }

    @Override
    public void onFinish() {

    }
}
