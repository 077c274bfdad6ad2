/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay, not served by any registry; a
 * billing service that cannot be had here): only the members the payment module calls. It answers
 * unpaid: no mobile QQ is found to take a pay request, and a callback intent is answered with a
 * PayResponse that is not a success.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(final Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                // Takes any intent, even an unrelated one; the real SDK returns false for an
                // intent it does not recognise.
                PayResponse response = new PayResponse();
                response.retCode = -1;
                response.retMsg = "unpaid: no QQ wallet here";
                listener.onOpenResponse(response);
                return true;
            }

            @Override
            public boolean isMobileQQInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                return false;
            }
        };
    }
}
