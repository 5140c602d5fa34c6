package com.veltatro.android.alipay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The taxi partner's sig: the MD5 digest of the (Base64 encoded) parameter text, as 32 lowercase
 * hex digits.
 */
public class ParamEncoder {

    public static String encode(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. The 0xF masks drop sign bits,
                // so byte 0xAB gives "ab".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeParams(byte[] data) {
        return encode(data);
    }
}
