/*
 * Passes the input straight to the shared CYSecurity instance, and any exception it throws reaches
 * the caller.
 */
package com.ixraro.mgp.sdk.platform.utils;

import com.ixraro.mgp.sdk.security.CYSecurity;

/**
 * DES 加密（登录信息 validateInfo）：用 CYSecurity 的默认密钥，结果为十六进制串
 */
public class DesUtil {

    public String encrypt(String input) throws Exception {
        return CYSecurity.getInstance().encrypt(input);
    }
}
