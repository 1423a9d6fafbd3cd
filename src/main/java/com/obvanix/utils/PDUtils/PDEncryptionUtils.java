/*
 * Computes the MD5 of a UTF-8 string as lowercase hex, plus a 16-character form cut from the
 * middle of it.
 */
package com.obvanix.utils.PDUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class PDEncryptionUtils {

    public static String getMd5Digest(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into a value from 0 to 255, so a byte of -1 prints
                // as "ff"; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null input, yields an empty string.
            return "";
        }
    }

    /**
     * 16 位 MD5
     */
    public static String encrypt16(String str) {
        return getMd5Digest(str).substring(8, 24);
    }
}
