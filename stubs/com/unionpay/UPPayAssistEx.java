/*
 * Stand-in for the UnionPay pay plugin's entry (com.unionpay.UPPayAssistEx, not served by any
 * registry; a billing service that cannot be had here): only the members the payment module calls.
 * It answers unpaid: the pay plugin is not found, so no payment starts.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
