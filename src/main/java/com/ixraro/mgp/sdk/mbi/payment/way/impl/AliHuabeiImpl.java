/*
 * Alipay payment constructed with bankCard false. All of its behavior is inherited from
 * AliPayImpl.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.impl;

/**
 * 花呗支付：与支付宝支付走同一签名接口和支付宝 SDK，花呗在支付宝收银台中选择
 */
public class AliHuabeiImpl extends AliPayImpl {

    public AliHuabeiImpl() {
        super(false);
    }
}
