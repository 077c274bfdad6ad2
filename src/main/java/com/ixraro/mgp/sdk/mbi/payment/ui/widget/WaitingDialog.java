/*
 * Payment-package subclass of the account WaitingDialog whose only member forwards the Context.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.widget;

import android.content.Context;

/**
 * 支付的等待提示框，与账号模块的相同(show(OnWatingListener) 取消时回调)
 */
public class WaitingDialog extends com.ixraro.mgp.sdk.mbi.account.ui.widget.WaitingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
