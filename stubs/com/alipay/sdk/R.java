/*
 * The R class of the served Alipay SDK aar (com.alipay.sdk:alipaysdk-android), which the Android
 * build generates from the aar's R.txt and which this build doesn't: the three strings its
 * PayTask and AuthTask use, pointing at the app's copies (res/values/payment_strings.xml).
 */
package com.alipay.sdk;

public final class R {
    public static final class string {
        public static final int alipay_standard_sdk_loading = 0x7f080181;
        public static final int alipay_standard_sdk_loading_go_auth = 0x7f080182;
        public static final int alipay_standard_sdk_loading_go_pay = 0x7f080183;
    }
}
