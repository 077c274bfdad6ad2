/*
 * Adds nothing to the account module's countdown timer; it only re-exposes that class under the
 * platform utils package.
 */
package com.ixraro.mgp.sdk.platform.utils;

import android.widget.TextView;

/**
 * 获取验证码倒计时，同 mbi.account.utils.CountDownTimerUtils
 */
public class CountDownTimerUtils extends com.ixraro.mgp.sdk.mbi.account.utils.CountDownTimerUtils {

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(textView, millisInFuture, countDownInterval);
    }
}
