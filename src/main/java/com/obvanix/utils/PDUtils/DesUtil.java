/*
 * Encrypts strings with DES under a key derived once in the constructor, and returns Base64 text
 * without line breaks.
 */
package com.obvanix.utils.PDUtils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密（密钥取前 8 字节，ECB/PKCS5，结果 Base64），用于验证码请求签名
 */
public class DesUtil {
    private final SecretKeySpec key;

    public DesUtil(String strKey) {
        byte[] k = new byte[8];
        byte[] src = strKey.getBytes(StandardCharsets.UTF_8);
        // Keys longer than 8 UTF-8 bytes are cut to 8; with shorter keys, the remaining bytes of
        // the array stay zero.
        System.arraycopy(src, 0, k, 0, Math.min(8, src.length));
        key = new SecretKeySpec(k, "DES");
    }

    public String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds the input up to a multiple of 8 bytes: a 5-byte input gives 8
        // cipher bytes, which encode to 12 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
