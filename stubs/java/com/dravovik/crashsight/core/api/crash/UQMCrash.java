package com.dravovik.crashsight.core.api.crash;

/**
 * Stand-in for the CrashSight SDK's game-facing crash API (not served by any registry): the extra text and data a game
 * attaches to crash reports. This game attaches none, so the text is empty and the data null.
 */
public final class UQMCrash {
    private UQMCrash() {
    }

    public static String attachmentMessageForException(int crashType) {
        return "";
    }

    public static byte[] attachmentForException(int crashType) {
        return null;
    }
}
