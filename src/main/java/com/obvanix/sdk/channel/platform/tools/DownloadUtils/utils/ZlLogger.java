/*
 * Wraps Android Log so every message carries the owning class name and goes out under one shared
 * tag, with each level-specific method passing into a single private dispatcher. Both switches are
 * constants set to true, so all messages are currently emitted, and stack traces print only when
 * both switches are on.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.util.Log;

/**
 * Description: 提供ZlDownloader的log打印。
 */
public class ZlLogger {

    /**
     * Master switch checked by both log and printStackTrace; as a constant, setting it false
     * silences all output.
     */
    private static final boolean mIsLoggable = true;// true:开,false:关
    public static final String LOG_TAG = "ZlDownloader";
    /**
     * Extra gate used only by printStackTrace, which needs this and mIsLoggable both true.
     */
    private static final boolean mIsExceptionLoggable = true;// 异常的总开关 true:开,false:关
    private String mClassSimpleName;

    public ZlLogger(String className) {
        mClassSimpleName = className;
    }

    private void log(String logMsg, int logLevel) {
        // Example: new ZlLogger("Task").debugLog("start") logs "Task::start" under the tag
        // ZlDownloader.
        String logContent = mClassSimpleName + "::" + logMsg;
        if (mIsLoggable) {
            switch (logLevel) {
                case Log.VERBOSE:
                    Log.v(LOG_TAG, logContent);
                    break;
                case Log.DEBUG:
                    Log.d(LOG_TAG, logContent);
                    break;
                case Log.INFO:
                    Log.i(LOG_TAG, logContent);
                    break;
                case Log.WARN:
                    Log.w(LOG_TAG, logContent);
                    break;
                case Log.ERROR:
                    Log.e(LOG_TAG, logContent);
                    break;
                // Levels outside the five handled, such as Log.ASSERT, are dropped without output.
                default:
                    break;
            }
        }
    }

    public void verboseLog(String logMsg) {
        log(logMsg, Log.VERBOSE);
    }

    public void debugLog(String logMsg) {
        log(logMsg, Log.DEBUG);
    }

    public void infoLog(String logMsg) {
        log(logMsg, Log.INFO);
    }

    public void warnLog(String logMsg) {
        log(logMsg, Log.WARN);
    }

    public void errorLog(String logMsg) {
        log(logMsg, Log.ERROR);
    }

    public void printStackTrace(Throwable e) {
        if (mIsLoggable && mIsExceptionLoggable) {
            // Goes to standard error through Throwable, not through LOG_TAG.
            e.printStackTrace();
        }
    }

}
