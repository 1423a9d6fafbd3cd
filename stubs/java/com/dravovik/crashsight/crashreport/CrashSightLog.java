package com.dravovik.crashsight.crashreport;

/** Stand-in for the CrashSight SDK's custom-log buffer setting (not served by any registry). */
public final class CrashSightLog {
    static volatile int cacheSize;

    private CrashSightLog() {
    }

    public static void setCache(int size) {
        cacheSize = size;
    }
}
