/*
 * Static helpers for local push scheduling: one turns game-supplied date, hour and minute strings
 * into epoch milliseconds, one formats milliseconds as text, and one picks a notification icon.
 */
package com.obvanix.sdk.third.push.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PushHelper {

    private PushHelper() {
    }

    /**
     * 游戏传入的日期(yyyy-MM-dd)、小时、分钟 转为本地时间的毫秒数，解析失败返回 0
     */
    public static long StringTimeToLocalTime(String date, String hour, String min) {
        // A null argument throws on trim; that exception is caught too, so the method returns 0.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            // Strict parsing rejects out-of-range values such as minute 60 or hour 24 instead of
            // rolling them into the next hour or day. The parse uses the device's default time
            // zone.
            format.setLenient(false);
            return format.parse(date.trim() + " " + hour.trim() + ":" + min.trim()).getTime();
        } catch (Exception e) {
            PushLog.e("push time parse error:" + date + " " + hour + ":" + min);
            return 0;
        }
    }

    public static String getTimeToString(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    /**
     * 通知的小图标：应用图标，没有时用系统默认的应用图标
     */
    public static int getApplicationIconId(Context context) {
        int icon = context.getApplicationInfo().icon;
        // An icon value of 0 means the application info has no icon resource.
        return icon != 0 ? icon : android.R.drawable.sym_def_app_icon;
    }
}
