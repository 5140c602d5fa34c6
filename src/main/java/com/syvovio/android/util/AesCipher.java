/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding. The ciphertext travels as
 * Base64 text without line breaks, so decrypt accepts exactly what encrypt returns. The UTF-8
 * bytes of the key string are used directly as the AES key. Both methods return null rather than
 * throwing when they fail.
 */
package com.syvovio.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * 将String类型转成byte数组 并使用AES加密
     */
    public static String encrypt(String Data, String Key) {

        // Blank data or a blank key gives null without touching the cipher. Any later failure,
        // such as a key whose UTF-8 length is not 16, 24 or 32 bytes, is printed and also yields
        // null.
        if (StringUtils.isBlank(Data) || StringUtils.isBlank(Key)) {
            return null;
        }

        String encryptData = null;

        try {
            byte[] raw = Key.getBytes("utf-8");
            byte[] data = Data.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(data);
            encryptData = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }


    /**
     * Base64解码
     * 并使用AES进行解密
     */
    public static String decrypt(String Key, String Data) {

        // Parameters come key first, the reverse of encrypt. A wrong key or damaged input fails in
        // doFinal and returns null from the inner catch; key and cipher setup errors return null
        // from the outer catch.
        try {
            byte[] raw = Key.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] encrypted1 = Base64.decode(Data, Base64.NO_WRAP);//先用base64解密
            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, "utf-8");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
