/*
 * Turns a Base64 X.509 public key into a PublicKey and encrypts bytes with it in a single RSA
 * block.
 */
package com.obvanix.utils.network;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 X.509), RSA/ECB/PKCS1Padding.
 */
public class RSAUtils {

    public static PublicKey loadPublicKey(String base64) throws Exception {
        byte[] der = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11, e.g. 245 bytes for a
     * 2048-bit key; longer data throws.
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }
}
