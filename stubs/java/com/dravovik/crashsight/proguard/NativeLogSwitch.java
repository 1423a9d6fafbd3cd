package com.dravovik.crashsight.proguard;

/** Stand-in for the CrashSight SDK's native-log switch (not served by any registry). */
public final class NativeLogSwitch {
    static volatile boolean enabled;

    private NativeLogSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
