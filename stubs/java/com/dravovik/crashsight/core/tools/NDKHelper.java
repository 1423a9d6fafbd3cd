package com.dravovik.crashsight.core.tools;

import com.dravovik.crashsight.crashreport.crash.jni.NativeBridge;

/** Stand-in for the CrashSight SDK's native loader (not served by any registry): loads libCrashSight through NativeBridge. */
public final class NDKHelper {
    private NDKHelper() {
    }

    public static boolean loadSO() {
        return NativeBridge.getInstance().isCrashSightSoLoaded();
    }
}
