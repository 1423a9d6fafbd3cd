/*
 * Static logging helpers that write to Android's Log, either under the fixed tag "fwl push" or
 * under a tag the caller passes. Debug lines are written only while debugLog is true. Error and
 * info calls always log.
 */
package com.obvanix.sdk.third.push.utils;

import android.util.Log;

public class PushLog {


	private static final String TAG = "fwl push";
    private static boolean debugLog = true;
    public static void d(String log) {
        if (debugLog) {
            Log.d(TAG, log);
        }
    }

    public static void e(String log) {
        Log.e(TAG, log);
    }

    public static void i(String log) {
        Log.i(TAG, log);
    }

    /**
     * Prints the stack trace to standard error rather than under the log tag.
     */
    public static void e(Exception ex) {
        ex.printStackTrace();
    }

    public static void d(String tag, String log) {
        if (debugLog) {
            Log.d(tag, log);
        }
    }

    public static void e(String tag, String log) {
        Log.e(tag, log);
    }

    public static void i(String tag, String log) {
        Log.i(tag, log);
    }

}
