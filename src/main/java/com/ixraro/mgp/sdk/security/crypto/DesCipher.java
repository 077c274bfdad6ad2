/*
 * Symmetric DES helper that turns strings into lowercase hex ciphertext and back. The constructor
 * derives an 8-byte key from the given string or a built-in default, and initialises one
 * encrypting and one decrypting Cipher that every later call reuses. Text passes through the
 * platform default charset, then the cipher, then hex.
 */
package com.ixraro.mgp.sdk.security.crypto;

import java.security.Key;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesCipher {
    private static String defaultKey = "cyou-mrd";
    private Cipher decryptCipher = null;
    private Cipher encryptCipher = null;

    public DesCipher() throws Exception {
        this(defaultKey);
    }

    public DesCipher(String key) throws Exception {
        // buildKey keeps at most 8 bytes: a 3-byte key becomes those bytes plus 5 zeros, and bytes
        // past the eighth are ignored.
        Key k = buildKey(key.getBytes());
        this.encryptCipher = Cipher.getInstance("DES");
        // Modes 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
        this.encryptCipher.init(1, k);
        this.decryptCipher = Cipher.getInstance("DES");
        this.decryptCipher.init(2, k);
    }

    private byte[] decryptBytes(byte[] raw) throws Exception {
        return this.decryptCipher.doFinal(raw);
    }

    private static String toHex(byte[] buf) throws Exception {
        int i = buf.length;
        StringBuffer result = new StringBuffer(i * 2);
        for (int i2 = 0; i2 < i; i2++) {
            // Adding 256 maps a signed byte to 0..255, so -1 becomes 255 and prints as "ff";
            // values under 16 get a leading zero, so 10 prints as "0a".
            int b = buf[i2];
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                result.append("0");
            }
            result.append(Integer.toString(b, 16));
        }
        return result.toString();
    }

    private static void selfTest() throws Exception {
        String srcStr = UUID.randomUUID().toString();
        System.out.println(srcStr);
        DesCipher des = new DesCipher();
        String enc = des.encryptToHex("sfsfsfsfd");
        System.out.println(enc);
        System.out.println(des.decryptFromHex(enc));
    }

    private byte[] encryptBytes(byte[] src) throws Exception {
        return this.encryptCipher.doFinal(src);
    }

    private static byte[] fromHex(String s) throws Exception {
        byte[] buf = s.getBytes();
        int i = buf.length;
        byte[] ret = new byte[(i / 2)];
        int i2 = 0;
        // Reads two characters per step, so the input must have even length; "0aff" yields {10,
        // -1}, and an odd length runs past the end and throws.
        while (i2 < i) {
            ret[i2 / 2] = (byte) Integer.parseInt(new String(buf, i2, 2), 16);
            i2 += 2;
        }
        return ret;
    }

    private static Key buildKey(byte[] raw) throws Exception {
        byte[] rawByte = new byte[8];
        for (int i = 0; i < raw.length && i < rawByte.length; i++) {
            rawByte[i] = raw[i];
        }
        return new SecretKeySpec(rawByte, "DES");
    }

    public final String encryptToHex(String src) throws Exception {
        return toHex(this.encryptCipher.doFinal(src.getBytes()));
    }

    public final String decryptFromHex(String src) throws Exception {
        return new String(decryptBytes(fromHex(src)));
    }
}
