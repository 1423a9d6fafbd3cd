/*
 * Static logging helpers that write under one fixed tag or a caller's tag; debug output depends on
 * a flag, while error and info output always print.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.util.Log;

/**
 * 统一管理日志输出。可通过配置 debugLog 决定是否显示日志，如果想要在release包中也输出
 * 部分日志，可调用i、e方法
 */
public class PlatformLog {
    private static final String TAG = "platform handle";
    /**
     * Off by default, so the d methods print nothing until setDebugLog(true) is called.
     */
    private static boolean debugLog = false;

    public static void setDebugLog(boolean debugLog) {
        PlatformLog.debugLog = debugLog;
    }

    public static void d(String log) {
        if(debugLog)
            Log.d(TAG, log);
    }

    public static void e(String log) {
        Log.e(TAG, log);
    }

    public static void i(String log) {
        Log.i(TAG, log);
    }

    public static void e(Exception e) {
        // Prints to standard error instead of through Log, so no tag is applied.
        e.printStackTrace();

    }

    public static void d(String tag,String log) {
        if(debugLog)
            Log.d(tag, log);
    }

    public static void e(String tag,String log) {
        Log.e(tag, log);
    }

    public static void i(String tag,String log) {
        Log.i(tag, log);
    }

}
