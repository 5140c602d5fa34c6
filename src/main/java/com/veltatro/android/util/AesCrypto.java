/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding. The UTF-8 bytes of the
 * key string serve directly as the key, and ciphertext travels as Base64 without line breaks. Each
 * failure is printed and turned into a null return instead of being thrown.
 */
package com.veltatro.android.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * AES密文加解密工具类
 *
 *
 */
public class AesCrypto {

    /**
     *  AES密文加密
     *
     * @param content 需要加密的数据
     * @param key 密钥
     * @return 返回加密后的密文
     */
    public static String encrypt(String content, String key) {
        // Null or empty content or key returns null before any cipher work.
        if(StringUtils.isEmpty(content) || StringUtils.isEmpty(key)) {
            return null;
        }
        String retString = null;
        try {
            // The key's UTF-8 length must be an AES key size of 16, 24 or 32 bytes, or init throws
            // and the method returns null.
            byte[] byteKey = key.getBytes("utf-8");
            byte[] byteContent = content.getBytes("utf-8");

            SecretKeySpec secretKeySpec = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] back = cipher.doFinal(byteContent);
            retString = Base64.encodeToString(back, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     *  AES解密
     *
     * @param key 密钥
     * @param content 加密的密文
     * @return 返回解码后的明文
     */
    public static String decrypt(String key, String content) {
        // Takes the key first, the reverse of encrypt's order; there is no empty check, so a null
        // key or content ends in the outer catch with a null result.
        String resultString = null;
        try {
            byte[] byteKey = key.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(byteKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] byteContent = Base64.decode(content, Base64.NO_WRAP);
            try {
                // A wrong key, bad padding or damaged ciphertext fails here; only a one-line
                // message is printed and the result stays null.
                byte[] back = cipher.doFinal(byteContent);
                resultString =  new String(back, "utf-8");
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
