/*
 * Process-wide static settings for the network layer. config sets the debug flag and log tag and
 * also passes both to Volley's logger. The three protected defaults are written by
 * NetworkCenter.initialize and copied into each NetworkBuilder when it is constructed.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.content.Context;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.android.volley.VolleyLog;

public class NetWorkConfig {

    private static Context context;

    private static String logTag = "MultiNetwork";

    private static boolean debug = false;

    public static Context getContext() {
        return context;
    }

    /**
     * NetworkCenter.initialize stores the application context here, not the Activity.
     */
    public static void setContext(Context context) {
        NetWorkConfig.context = context;
    }

    public static void config(boolean debug, String logTag) {
        NetWorkConfig.debug = debug;
        NetWorkConfig.logTag = logTag;
        VolleyLog.DEBUG = debug;
        VolleyLog.setTag(logTag);
    }

    public static String getLogTag() {
        return logTag;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * These are read only when a NetworkBuilder is created, so a later change does not reach
     * builders that already exist.
     */
    protected static RequestHeaders requestHeaders;
    protected static ResultParser resultParser;
    protected static ErrorParsable errorParsable;

}
