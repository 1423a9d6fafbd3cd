/*
 * Gathers device facts for the BI logs from Android system services, Build fields, /proc and /sys
 * files and the Google advertising id client. Several reads catch their own exceptions and return
 * an empty string, "0" or 0 instead; the advertising id is fetched asynchronously, stored in SP
 * and read back later by getGoolgeAdvertisingID.
 */
package com.obvanix.sdk.mbi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.mbi.callback.GoogleIdCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device facts written into the BI logs.
 */
public class SystemUtils {

    /** The SDK's device id (the same one the account module uses). */
    public static String getDeviceId(Context context) {
        // Fully qualified because this class shares the SystemUtils name.
        return com.obvanix.utils.SystemUtils.SystemUtils.getDeviceId(context);
    }

    /**
     * Looks the Google advertising id up off the main thread, keeps it in SP and hands it (or "") to the callback
     * on the main thread.
     */
    public static void getGoolgeAdvertisingIDWithCallBack(final Context context, final GoogleIdCallBack callBack) {
        // Each call starts a new thread, since getAdvertisingIdInfo blocks and is not allowed on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = "";
                // Catching Throwable also covers errors, such as a missing class, not only
                // exceptions; any failure leaves the id empty.
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null && info.getId() != null) {
                        id = info.getId();
                    }
                } catch (Throwable e) {
                    // no Google Play services: no advertising id
                }
                // An empty result is not stored, so a previously saved id stays in SP.
                if (!id.isEmpty()) {
                    SPUtils.setGoogleIDSP(context, id);
                }
                final String googleId = id;
                // The callback always runs on the main thread, with the empty string when no id
                // was found.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.postGoogleID(googleId);
                    }
                });
            }
        }, "mbi google id").start();
    }

    /** The advertising id kept by {@link #getGoolgeAdvertisingIDWithCallBack}, "" if none. */
    public static String getGoolgeAdvertisingID(Context context) {
        return SPUtils.getGoogleIDSP(context);
    }

    public static String getSystemCountry() {
        return Locale.getDefault().getCountry();
    }

    /** Country of the phone's SIM (upper case, "" without SIM). */
    public static String getGooglePCName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = tm == null ? null : tm.getSimCountryIso();
            // Locale.ROOT keeps upper-casing independent of the user's language; Turkish rules
            // would turn "id" into a dotted capital I.
            return iso == null ? "" : iso.toUpperCase(Locale.ROOT);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // versionName may be null, and an unknown package throws; both give an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidthSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** Whether the device is rooted (an su binary is present). */
    public static boolean getRootAhth() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            // Returns true on the first of the five su paths that exists.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The native activity info of the user (FWL), Base64. */
    public static String getActivityInfo(String userid) {
        return FWLUtil.getActivityInfo(userid);
    }

    /** CPU use since boot in percent, from /proc/stat ("0" if unknown). */
    public static String getTotalCpuUsage() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            // The first /proc/stat line is the cpu summary: field 0 is the label, field 4 is idle
            // and the rest are time counts since boot.
            String[] f = reader.readLine().trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < f.length; i++) {
                total += Long.parseLong(f[i]);
            }
            long idle = Long.parseLong(f[4]);
            // Example: counts summing to 1000 with 850 idle give 15.0; a zero total gives "0"
            // rather than dividing by zero.
            return total == 0 ? "0" : String.format(Locale.US, "%.1f", 100.0 * (total - idle) / total);
        } catch (Exception e) {
            return "0";
        }
    }

    /** Current frequency of cpu0 in kHz (0 if unknown). */
    public static int getCurCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            // An empty file makes readLine return null, which is caught like any other failure and
            // returns 0.
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getMemoryTotalMB(Context context) {
        // Bytes to whole mebibytes, truncating: 4294967296 bytes gives 4096.
        return memoryInfo(context).totalMem / (1024 * 1024);
    }

    public static long getMemoryUsageMB(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        // Used is total minus available, e.g. 4096 MB total and 1536 MB available give 2560.
        return (info.totalMem - info.availMem) / (1024 * 1024);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the info stays unfilled, so both memory methods return 0.
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }
}
