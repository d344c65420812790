/*
 * Computes an HMAC-SHA1 signature of a string and returns it as hex text.
 */
package com.norvonex.moyosdk.common.utils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSHA1Encryption {
    /**
     * The HMAC-SHA1 of source's UTF-8 bytes under key, as lowercase hex.
     */
    public static String HmacSHA1Encrypt(String source, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(source.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
            // The mask turns a signed byte into 0 to 255, so -1 prints as "ff" and not as a
            // negative value. The 20-byte digest always gives 40 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
