/*
 * MD5-based hex helpers: one builds a 16-character gateway signature from key, secret and body,
 * and the other builds a full 32-character digest.
 */
package com.ixraro.mgp.sdk.security.utils;

import java.security.MessageDigest;

public class SignUtils {

    // Lowercase hex MD5 of key + secret + content, trimmed to its middle 16 characters.
    public static String createGatewaySign(String appKey, String appSecret, String json) throws Exception {
        // Plain concatenation, so a null key or secret contributes the text "null".
        String content = appKey + appSecret + json;
        StringBuffer hash = new StringBuffer();
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(content.getBytes("UTF-8"));
        byte[] digest = md5.digest();
        for (int i = 0; i < digest.length; i++) {
            // Masking undoes sign extension: byte -85 becomes 171, whose nibbles 10 and 11 print
            // as "ab".
            int v = digest[i] & 255;
            int v0 = v >>> 4;
            int v1 = v & 15;
            // 48 is '0' and 87 is 'a' minus 10, so nibble 11 becomes 98, which is 'b'.
            if (v0 < 10) {
                v = v0 + 48;
            } else {
                v = v0 + 87;
            }
            hash.append((char) v);
            if (v1 < 10) {
                v = v1 + 48;
            } else {
                v = v1 + 87;
            }
            hash.append((char) v);
        }
        return hash.toString().substring(8, 24);
    }

    public static String stringToMD5(String sourceStr) throws Exception {
        StringBuilder hexString;
        byte[] bytes = MessageDigest.getInstance("MD5").digest(sourceStr.getBytes("UTF-8"));
        StringBuilder hs = new StringBuilder(bytes.length * 2);
        int length = bytes.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                hexString = hs;
                break;
            }
            int b = bytes[i] & 0xff;
            if (b < 16) {
                hs.append("0");
            }
            // Same lowercase encoding but keeps all 32 characters; the zero pad keeps each byte
            // two digits wide.
            hs.append(Integer.toHexString(b));
            i++;
        }
        return hexString.toString();
    }
}
