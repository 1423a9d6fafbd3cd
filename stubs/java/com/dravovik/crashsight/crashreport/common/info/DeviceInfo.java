package com.dravovik.crashsight.crashreport.common.info;

/** Stand-in for the CrashSight SDK's device info (not served by any registry). */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static boolean is64Bit() {
        return android.os.Process.is64Bit();
    }
}
