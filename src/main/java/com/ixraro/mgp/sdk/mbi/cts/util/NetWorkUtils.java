package com.ixraro.mgp.sdk.mbi.cts.util;

/**
 * 网络状态工具，同 cmbi 的 NetWorkUtils
 */
public class NetWorkUtils extends com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils {
}
