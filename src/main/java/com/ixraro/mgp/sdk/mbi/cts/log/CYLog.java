package com.ixraro.mgp.sdk.mbi.cts.log;

/**
 * 客服系统日志，同 mbi.account.utils.CYLog（即 MbiLog）
 */
public class CYLog extends com.ixraro.mgp.sdk.mbi.account.utils.CYLog {
}
