package com.dravovik.crashsight.crashreport.crash;

/** Stand-in for the CrashSight SDK's crash settings (not served by any registry): the logcat buffer size in bytes. */
public final class CrashConfig {
    public static int logcatBufferSize = 10 * 1024;

    private CrashConfig() {
    }
}
