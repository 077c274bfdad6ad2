package com.ixraro.mgp.sdk.mbi.account.utils;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;

/**
 * 账号/支付 SDK 日志，同 MbiLog：只在 setDebugLog(true) 后打印，默认关。
 */
public class CYLog extends MbiLog {
}
