package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * 系统工具类，同 mbi.account.utils.SystemUtils
 */
public class SystemUtils extends com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils {
}
