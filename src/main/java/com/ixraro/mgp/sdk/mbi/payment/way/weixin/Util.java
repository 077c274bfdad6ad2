/*
 * Holds an MD5 helper that digests a byte array and returns lowercase hex.
 */
package com.ixraro.mgp.sdk.mbi.payment.way.weixin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 微信支付用到的工具
 */
public class Util {

    public static class MD5 {

        /**
         * @return 32 位小写十六进制的 MD5
         */
        public static String getMessageDigest(byte[] buffer) {
            try {
                // Signum 1 makes the digest a positive BigInteger, and %032x restores any leading
                // zeros the number drops, so the result is always 32 characters.
                return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(buffer)));
            } catch (NoSuchAlgorithmException e) {
                return null;
            }
        }
    }
}
