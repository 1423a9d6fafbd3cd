package com.dravovik.crashsight.proguard;

import android.util.Log;

/** Stand-in for the CrashSight SDK's log helper (the SDK is served by no registry): writes to the Android log, tag "CrashSight". */
public final class CrashLog {
    private static final String TAG = "CrashSight";

    private CrashLog() {
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args);
    }

    public static void a(String format, Object... args) {
        Log.v(TAG, format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(TAG, format(format, args));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void w(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void b(Throwable t) {
        Log.w(TAG, t);
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void logError(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void logThrowable(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
