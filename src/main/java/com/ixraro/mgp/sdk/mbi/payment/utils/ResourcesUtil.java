package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * 资源转换工具类，同 mbi.cts.util.ResourcesUtil
 */
public class ResourcesUtil extends com.ixraro.mgp.sdk.mbi.cts.util.ResourcesUtil {
}
