package com.obvanix.sdk.payplugin.google.Impl.utils;

/**
 * Base64 of the purchase receipt sent to the billing server (one line, no wrapping).
 */
public class Base64 {
    /**
     * NO_WRAP: no line breaks at all, not even a trailing newline.
     */
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
