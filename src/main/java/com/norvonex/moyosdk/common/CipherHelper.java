/*
 * Encrypts strings to bytes and back with AES, using one key built once in the static initializer
 * from a fixed string's bytes. Both methods create a new Cipher on each call with the provider's
 * default mode and padding, and use UTF-8 for the text. Each returns null when an encoding or
 * security exception occurs, after printing its stack trace.
 */
package com.norvonex.moyosdk.common;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 封装加解密操作
 *
 */
class CipherHelper {

    private static SecretKeySpec sKeySpec;

    static {
        final String signatureString = "fwud)}\nVgNzr\f=5C";
        // getBytes uses the platform default charset; AES accepts only 16, 24 or 32 key bytes,
        // otherwise init throws and both methods return null.
        byte[] raw = signatureString.getBytes();

        //转换为 AES 专用密钥
        sKeySpec = new SecretKeySpec(raw, "AES");
    }

    /**
     * 对指定字符串进行加密
     *
     * @param clear 要加密的字符串
     * @return      AES 加密后的字节数组
     */
    public static byte[] Encrypt(String clear) {
        byte[] encrypted = null;
        try {
            byte[] raw = clear.getBytes("UTF-8");

            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sKeySpec);
            encrypted = cipher.doFinal(raw);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    /**
     * 对指定字节数组进行解密
     *
     * @param encrypted 要解密的字节数组
     * @return          AES 解密后的字符串
     */
    public static String Decrypt(byte[] encrypted) {
        String decrypted = null;

        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec);
            byte[] clearText = cipher.doFinal(encrypted);
            decrypted = new String(clearText, "UTF-8");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decrypted;
    }

}
