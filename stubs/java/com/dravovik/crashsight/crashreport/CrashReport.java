package com.dravovik.crashsight.crashreport;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.dravovik.crashsight.crashreport.common.info.CrashInfoHolder;

import org.json.JSONObject;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the CrashSight SDK's crash reporter (the SDK is served by no registry). It keeps what the app gives it
 * (server URL, app id and version, channel, user id) and, once {@link #initCrashReport} ran, reports crashes to the
 * server URL as a JSON POST: uncaught Java exceptions (crashType 0, sent before the process dies) and
 * {@link #postException} calls (sent on a worker thread). The strategy's {@link CrashHandleCallback} adds its map
 * ("extInfo") and data ("extraData", Base64) to each report.
 */
public class CrashReport {
    private static final String TAG = "CrashSight";

    /** Lets the app add data to a crash report while it is made. */
    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    /** The app's reporting options. */
    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    private static volatile String serverUrl;
    private static volatile String appId;
    private static volatile String appVersion;
    private static volatile String appChannel;
    private static volatile String userId;
    private static volatile boolean debug;
    private static volatile UserStrategy strategy;
    private static boolean handlerInstalled;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setAppVersion(Context context, String version) {
        appVersion = version;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static synchronized void initCrashReport(Context context, String id, boolean isDebug, UserStrategy userStrategy) {
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
        CrashInfoHolder.init(context, id);
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    StringWriter stack = new StringWriter();
                    e.printStackTrace(new PrintWriter(stack));
                    send(report(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString(), null, null));
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    } else {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void postException(int category, String errorType, String errorMsg, String stack, Map<String, String> extInfo, int dumpType, String attachMsg) {
        if (appId == null) {
            Log.w(TAG, "postException before initCrashReport: dropped");
            return;
        }
        final JSONObject report = report(category, errorType, errorMsg, stack, extInfo, attachMsg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(report);
            }
        }, "crashsight-post").start();
    }

    private static JSONObject report(int crashType, String errorType, String errorMessage, String errorStack, Map<String, String> extInfo, String attachMsg) {
        JSONObject report = new JSONObject();
        try {
            report.put("appId", appId).put("appVersion", appVersion).put("appChannel", appChannel).put("userId", userId)
                    .put("deviceModel", Build.MODEL).put("osVersion", Build.VERSION.RELEASE).put("time", System.currentTimeMillis())
                    .put("crashType", crashType).put("errorType", errorType).put("errorMessage", errorMessage)
                    .put("errorStack", errorStack).put("attachMessage", attachMsg);
            JSONObject ext = new JSONObject();
            if (extInfo != null) {
                for (Map.Entry<String, String> e : extInfo.entrySet()) {
                    ext.put(e.getKey(), e.getValue());
                }
            }
            CrashHandleCallback callback = strategy == null ? null : strategy.callback;
            if (callback != null) {
                Map<String, String> more = callback.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                if (more != null) {
                    for (Map.Entry<String, String> e : more.entrySet()) {
                        ext.put(e.getKey(), e.getValue());
                    }
                }
                byte[] data = callback.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
                if (data != null) {
                    report.put("extraData", Base64.encodeToString(data, Base64.NO_WRAP));
                }
            }
            report.put("extInfo", ext);
        } catch (Exception e) {
            Log.e(TAG, "making the report failed", e);
        }
        return report;
    }

    private static void send(JSONObject report) {
        try {
            byte[] body = report.toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection c = (HttpURLConnection) new URL(serverUrl).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int status = c.getResponseCode();
            if (debug) {
                Log.d(TAG, "report sent, HTTP " + status);
            }
        } catch (Exception e) {
            Log.e(TAG, "sending the report failed: " + e);
        }
    }
}
