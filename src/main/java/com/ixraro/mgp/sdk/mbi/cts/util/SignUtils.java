/*
 * Builds MD5-based hex strings: a shortened gateway signature keyed by the configured app key and
 * secret, and a plain 32-character digest of any string.
 */
package com.ixraro.mgp.sdk.mbi.cts.util;

import android.content.Context;

import java.security.MessageDigest;

/**
 * 描述: 用户信息加密工具
 */

public class SignUtils {

    public static String createGatewaySign(Context context, String values) throws Exception {
        // The signed input is app key + app secret + values, concatenated without separators, so
        // AppInfoUtils.init must have been called first.
        String sign = AppInfoUtils.getAppKey() + AppInfoUtils.getAppSecret() + values;
        StringBuffer hexValue = new StringBuffer();
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(sign.getBytes("UTF-8"));
        byte[] byteArray = md.digest();
        for (int i = 0; i < byteArray.length; i++) {
            int val = (byteArray[i]) & 0xff;
            int val2 = val >>> 4;
            int val3 = val & 15;
            if (val2 < 10) {
                hexValue.append((char) ('0' + val2));
            } else {
                // The digit 10 plus 'W' yields 'a' in ASCII, so nibbles 10 to 15 become lowercase
                // a to f; each byte gives two characters, high nibble first.
                hexValue.append((char) ('W' + val2));
            }
            if (val3 < 10) {
                hexValue.append((char) ('0' + val3));
            } else {
                hexValue.append((char) ('W' + val3));
            }
        }
        // The 16 bytes of MD5 produce 32 hex characters, and the signature is the 16 characters
        // from index 8 up to index 24, the middle half.
        return hexValue.toString().substring(8, 24);
    }

    /**
     * 16进制MD5加密
     *
     * @param s 待加密的String字符串
     * @return 16进制的字符串表示形式
     */
    public static String stringToMD5(String s) throws Exception {
        byte[] en_code = MessageDigest.getInstance("MD5")
                .digest(s.getBytes("UTF-8"));
        // Each byte is masked to 0 to 255, and values below 16 get a leading zero so that every
        // byte contributes exactly two lowercase hex digits.
        StringBuilder ret = new StringBuilder(en_code.length * 2);
        for (int i = 0; i < en_code.length; i++) {
            int temp = 0;
            if (en_code[i] < 0)
                temp = en_code[i] & 255;
            else
                temp = en_code[i];
            if (temp < 16)
                ret.append("0");
            ret.append(Integer.toHexString(0xFF & temp));
        }
        return ret.toString();
    }

}
