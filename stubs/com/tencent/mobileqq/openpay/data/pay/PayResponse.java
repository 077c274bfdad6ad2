/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, not served by any registry; a
 * billing service that cannot be had here): only the members the payment module calls. It answers
 * unpaid: no mobile QQ is found to take a pay request, and a callback intent is answered with a
 * PayResponse that is not a success.
 */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {

    public boolean isSuccess() {
        return retCode == 0;
    }
}
