/*
 * Gathers device and app facts for the platform layer: model, OS release, app version and label,
 * device id, network kind and foreground state. It also sizes web views from JSON ratios and
 * handles immersive dialogs, the notification switch and the app settings page. Every method is
 * static and keeps no state. getNetworkType builds on getNetState, and only refines the "mobile"
 * case using the active network's subtype.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONObject;

import java.util.List;

/**
 * 设备与应用信息
 */
public class SystemUtils {

    /** 设备 id：与账号模块使用同一个（SP / SD 卡保存） */
    public static String getDeviceId(Context context) {
        // The fully qualified name is needed because the delegate has the same simple name as this
        // class.
        return com.obvanix.utils.SystemUtils.SystemUtils.getDeviceId(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            // A NameNotFoundException prints its stack trace and returns "unKnow" as the version.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unKnow";
        }
    }

    public static String getApplicationName(Context context) {
        // A missing package gives "" for the label.
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return (String) pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** @return "wifi", "mobile" 或 "nonenet" */
    public static String getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network not yet connected all
        // give "nonenet".
        if (info == null || !info.isConnected()) {
            return "nonenet";
        }
        // Every connected type other than wifi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** @return "wifi", "2g", "3g", "4g", "5g", "mobile" 或 "nonenet" */
    public static String getNetworkType(Context context) {
        String state = getNetState(context);
        // "wifi" and "nonenet" are returned as they are; only "mobile" is refined by subtype.
        if (!"mobile".equals(state)) {
            return state;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // E.g. an LTE subtype gives "4g" and NR gives "5g". Subtypes not listed, including unknown
        // ones, stay "mobile".
        switch (cm.getActiveNetworkInfo().getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** 隐藏对话框的底部导航栏（沉浸式） */
    public static void hideDialogBottomBar(Dialog dialog) {
        // A null dialog or a dialog without a window is skipped.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // Sticky immersive mode lets a swipe reveal the navigation bar for a moment, after which
        // it hides again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or a null process list gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // Only a process named exactly like the package, which is the main process, at
            // foreground importance counts.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网页尺寸：customparams 中的 width/height 为屏幕宽高的比例（0-1），缺省为全屏
     * @return {width, height}（px）
     */
    public static int[] getScaleWHByJson(Context context, String json) {
        // The same as the three-argument form with no margin.
        return getScaleWHByJson(context, json, 0);
    }

    /** @param marginDp 宽高各减去的边距（dp） */
    public static int[] getScaleWHByJson(Context context, String json, int marginDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts dp to px rounding to nearest; e.g. 10 dp at density 3 gives 30 px, taken off
        // both width and height.
        int margin = (int) (marginDp * dm.density + 0.5f);
        double w = 1, h = 1;
        try {
            JSONObject o = new JSONObject(json);
            // A missing key keeps a ratio of 1. Text that does not parse as a JSON object keeps
            // both at 1, giving the full screen.
            w = o.optDouble("width", 1);
            h = o.optDouble("height", 1);
        } catch (Exception e) {
            // 没有尺寸参数：全屏
        }
        // Truncates after scaling; e.g. width 0.8 and height 0.5 on a 1080x2340 screen with no
        // margin give {864, 1170}.
        return new int[]{(int) (dm.widthPixels * w) - margin, (int) (dm.heightPixels * h) - margin};
    }

    /** 系统通知开关 */
    public static Boolean checkSystemPushFlag(Activity activity) {
        // Reads the app's notification switch and returns it boxed.
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /** 打开本应用的系统设置页 */
    public static void openAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // NEW_TASK lets the settings screen open as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
