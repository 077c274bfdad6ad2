/*
 * Stand-in for Alipay's wallet CommandUtil (not served by any registry): this app is not the
 * Alipay wallet, so isInWallet answers false.
 */
package com.alipay.mobile.command.util;

public class CommandUtil {

    public static boolean isInWallet() {
        return false;
    }
}
