package com.obvanix.sdk.channel.platform.tools;

import android.util.Base64;

/**
 * "pdxv" coding of the billing bodies (header pdxv: 1) and of the login validateInfo:
 * the cipher of the native library (FWLUtil, key kept there), as one-line Base64 text.
 */
public class DesUtil {

    public DesUtil() {
    }

    public String encrypt(String text) throws Exception {
        byte[] cipher = FWLUtil.getEncrptCodeString(text);
        // A null from the native cipher becomes an exception, which getPdxvSendString turns into
        // "".
        if (cipher == null) {
            throw new Exception("pdxv encrypt failed");
        }
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(cipher, Base64.NO_WRAP);
    }

    /**
     * @return the coded body, "" when it can't be coded
     */
    public static String getPdxvSendString(String body) {
        try {
            return new DesUtil().encrypt(body);
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
    }

    /**
     * @return the decoded answer, "" when it is not pdxv text
     */
    public static String getPdxvReceiveString(String text) {
        try {
            // Any failure, including text that is not Base64, is logged and gives "" instead of
            // throwing.
            return FWLUtil.getDecrpt(Base64.decode(text, Base64.DEFAULT));
        } catch (Exception e) {
            PlatformLog.e(e);
            return "";
        }
    }
}
