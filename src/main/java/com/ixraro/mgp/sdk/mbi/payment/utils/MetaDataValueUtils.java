package com.ixraro.mgp.sdk.mbi.payment.utils;

/**
 * manifest meta-data 读取，同 mbi.account.utils.MetaDataValueUtils
 */
public class MetaDataValueUtils extends com.ixraro.mgp.sdk.mbi.account.utils.MetaDataValueUtils {
}
