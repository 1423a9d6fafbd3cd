/*
 * Static helpers that turn download counters into display strings (percent, speed, sizes), pick
 * the local file name for a download address, and wrap network and directory checks.
 */
package com.obvanix.sdk.channel.platform.tools.DownloadUtils.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.tools.DownloadUtils.bean.ZlDownloadAppInfo;
import com.obvanix.sdk.channel.platform.tools.NetWorkUtils;

import java.io.File;
import java.util.Locale;

/**
 * 下载的工具方法
 */
public class ZlDownloadUtil {

    /** 下载进度 0-100 */
    public static int getDownloadProgress(ZlDownloadAppInfo appInfo) {
        // A size of zero or less, such as before the total is known, reports 0 instead of dividing
        // by zero.
        if (appInfo.getApp_size() <= 0) {
            return 0;
        }
        // The product is computed in long before dividing, so large byte counts do not overflow;
        // e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
        return (int) ((long) appInfo.getCompleteSize() * 100 / appInfo.getApp_size());
    }

    public static String getDownloadPercent(ZlDownloadAppInfo appInfo) {
        return getDownloadProgress(appInfo) + "%";
    }

    /** @param periodMs 统计周期（毫秒） */
    public static String getDownloadSpeed(int increaseSize, int periodMs) {
        // Scales the bytes counted in one period to bytes per second; e.g. 262144 bytes in 500 ms
        // gives 524288, shown as "512.00KB/s". A period of zero or less shows "0B/s".
        return bytesFormat(periodMs <= 0 ? 0 : (int) ((long) increaseSize * 1000 / periodMs)) + "/s";
    }

    /** 保存 apk 的文件名：下载地址的最后一段 */
    public static String getPackageName(String url) {
        // The last path segment excludes any query, so an address ending in /files/game.apk?v=2
        // gives "game.apk"; an empty segment falls back to "update.apk".
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? "update.apk" : name;
    }

    public static boolean isNetworkConnected(Activity activity) {
        return NetWorkUtils.isNetworkConnected(activity);
    }

    public static boolean mkdir(String path) {
        // mkdirs also returns false when the directory already exists.
        return new File(path).mkdirs();
    }

    public static String bytesFormat(int bytes) {
        // Locale.US keeps a dot as the decimal separator; e.g. 1536 gives "1.50KB", 1048576 gives
        // "1.00MB" and 1023 stays "1023B".
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
        } else if (bytes >= 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return bytes + "B";
    }
}
