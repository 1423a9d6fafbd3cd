package com.obvanix.sdk.channel.platform.networkv2.utils;

/**
 * Base64 text of the stalone transport (one line, usable as a header value).
 */
public class Base64 {

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output on one line. DEFAULT in decode also accepts wrapped input.
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
