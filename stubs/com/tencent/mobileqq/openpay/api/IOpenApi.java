/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, not served by any registry; a
 * billing service that cannot be had here): only the members the payment module calls. It answers
 * unpaid: no mobile QQ is found to take a pay request, and a callback intent is answered with a
 * PayResponse that is not a success.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {

    boolean handleIntent(Intent intent, IOpenApiListener listener);

    boolean isMobileQQInstalled();

    /** false: the request did not reach mobile QQ */
    boolean execApi(PayApi api);
}
