/*
 * Writes SDK messages to Logcat under one tag, prefixed with the source class's simple name.
 */
package lib.android.paypal.com.magnessdk.logging;

import android.util.Log;

/**
 * Logger of the Magnes copy. Levels: 0 debug, 1 info, 2 warning, 3 error.
 */
public final class Logger {
    private static final String TAG = "Magnes";

    public static void log(Class<?> source, int level, String msg) {
        String text = source.getSimpleName() + ": " + msg;
        switch (level) {
            case 0:
                Log.d(TAG, text);
                break;
            case 1:
                Log.i(TAG, text);
                break;
            case 2:
                Log.w(TAG, text);
                break;
            // Any level other than 0, 1 or 2, negatives included, logs as an error.
            default:
                Log.e(TAG, text);
                break;
        }
    }

    public static void log(Class<?> source, int level, Throwable error) {
        // Logs the full stack trace text of the error at the given level.
        log(source, level, Log.getStackTraceString(error));
    }
}
