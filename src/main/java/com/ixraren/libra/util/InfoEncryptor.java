package com.ixraren.libra.util;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the passport requests' infovalue: each byte of the text is XORed with the key index the
 * request sends as "index", and the result is written as Base64.
 */
public class InfoEncryptor {
    public static String encrypt(String plain, int keyIndex) throws Exception {
        byte[] bytes = plain.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= keyIndex;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Base64Encoder().encode(bytes, 0, bytes.length, out);
        return out.toString("US-ASCII");
    }
}
