package com.dravovik.crashsight.proguard;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stand-in for the CrashSight SDK's text encoder (not served by any registry): URL-safe Base64 of the UTF-8 text. */
public final class TextCodec {
    private TextCodec() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
