/*
 * Single eagerly created instance. payListener is a plain public field, so the last assignment
 * wins and it stays set until it is overwritten.
 */
package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * QQ钱包支付结果的中转：发起支付的一方在调起手Q之前设置 payListener，
 * TencentQQPayCallbackActivity 收到手Q的结果后回调它。
 */
public class TencentQQPayUtils {
    private static final TencentQQPayUtils INSTANCE = new TencentQQPayUtils();
    public PayListener payListener;

    public static TencentQQPayUtils getInstance() {
        return INSTANCE;
    }

    public interface PayListener {
        void onSuccess();

        void onError();
    }
}
