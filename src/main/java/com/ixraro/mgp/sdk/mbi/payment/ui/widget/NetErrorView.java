/*
 * Payment-package subclass of the platform NetErrorView that only passes the constructor arguments
 * through.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付页面的网络错误提示，与平台的相同(getRefreshBtn() 取得刷新按钮)
 */
public class NetErrorView extends com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView {

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
