package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * 日志，同 mbi.account.utils.CYLog（开关也共用）
 */
public class CYLog extends com.ixraro.mgp.sdk.mbi.account.utils.CYLog {
}
