/*
 * Identifies the device maker by comparing Build.MANUFACTURER, ignoring case, with fixed lowercase
 * names.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.utils;

import android.os.Build;

/**
 * 厂商判断
 */
public class RomUtils {
    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    private static boolean is(String manufacturer) {
        // The literal is the receiver, so a null MANUFACTURER gives false instead of throwing.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
