/*
 * Encrypts a UTF-8 string with AES in ECB mode with PKCS5 padding. The key is the SHA-256 digest
 * of the key string, which is 32 bytes. The ciphertext comes back as lowercase hex.
 */
package com.galvovex.xijiang.home.crypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypt {

    public static String encrypt(String key, String plain) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(plain.getBytes("UTF-8"))) {
            // Two hex digits per byte, so one 16-byte block gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
