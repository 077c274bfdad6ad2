/*
 * Creates one PaymentImpl on the first getInstance call and returns that same PaymentAble on every
 * later call.
 */
package com.ixraro.mgp.sdk.mbi.payment;

import com.ixraro.mgp.sdk.mbi.payment.impl.PaymentImpl;
import com.ixraro.mgp.sdk.mbi.payment.interfaces.PaymentAble;

public class CYPaymentSDK {

    private static PaymentAble paymentAble;

    public static PaymentAble getInstance() {
        if (paymentAble == null) {
            paymentAble = new PaymentImpl();
        }
        return paymentAble;

    }

}
