package com.ixraro.mgp.sdk.platform.utils;

/**
 * 系统工具类，同 mbi.account.utils.SystemUtils（设备标识、进程名、版本判断都在那里）
 */
public class SystemUtils extends com.ixraro.mgp.sdk.mbi.account.utils.SystemUtils {
}
