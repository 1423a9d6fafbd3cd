/*
 * Hashes a UTF-8 string or a whole stream with MD5 and renders the 16-byte digest as hex; the
 * 16-character forms keep characters 8 through 23 of the 32.
 */
package com.obvanix.sdk.mbi.util;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex: 32 characters, or the middle 16 ("For16").
 */
public class MD5Utils {

    public static String getMD5String(String text) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMD5StringFor16(String text) {
        // substring(8, 24) keeps the hex of digest bytes 4 to 11.
        return getMD5String(text).substring(8, 24);
    }

    public static String getInputStreamMD5StringFor16(InputStream in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest()).substring(8, 24);
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // The stream is closed whether hashing succeeded or not, so callers must not reuse
                // it.
                in.close();
            } catch (Exception ignored) {
                // already closed
            }
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xFF makes the byte unsigned and the leading 0 keeps two digits: 0x0A
            // gives 0a, -1 gives ff.
            if ((b & 0xFF) < 0x10) sb.append('0');
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }
}
