/*
 * Encodes bytes as Base64 without line breaks; for example, 3 bytes become 4 characters.
 */
package com.obvanix.utils.PDUtils;

import android.util.Base64;

/**
 * Base64（不换行）
 */
public class PDBase64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
