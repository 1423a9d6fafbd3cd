package com.obvanix.sdk.mbi.log;

import android.util.Log;

import com.obvanix.sdk.mbi.manager.MBIServiceManager;

/**
 * Log of the BI module: debug lines only when the module runs in debug mode.
 */
public class MBILog {

    private static final String TAG = "MBI";
    private static final MBILog INSTANCE = new MBILog();

    public static MBILog getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        // The flag is read on every call, so changing debug mode takes effect immediately.
        if (MBIServiceManager.isDebug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public void e(String msg) {
        // Errors are always logged. String.valueOf turns null into "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public void e(Exception e) {
        // Passing the exception logs its stack trace as well.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
