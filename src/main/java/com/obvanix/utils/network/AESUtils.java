/*
 * Produces random alphanumeric keys and AES-encrypts or decrypts UTF-8 text with them, turning
 * cipher bytes into single-line Base64 and back; the same key string must be given to both
 * directions.
 */
package com.obvanix.utils.network;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-character key; cipher text as Base64.
 */
public class AESUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Draws each character uniformly from the 62 in CHARS; getRandomKey(16) yields 16 ASCII
     * characters, which UTF-8 turns into the 16 bytes an AES-128 key needs.
     */
    public static String getRandomKey(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }

    public static String encrypt(String plain, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encode(cipher.doFinal(plain.getBytes("UTF-8")));
    }

    public static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        // Decoding with DEFAULT also accepts Base64 split over lines, so it reads the single-line
        // output of encrypt as well.
        return new String(cipher.doFinal(android.util.Base64.decode(base64, android.util.Base64.DEFAULT)), "UTF-8");
    }
}
