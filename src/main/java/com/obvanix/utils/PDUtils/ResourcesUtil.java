/*
 * Forwards name-based resource lookups to PDResloadUtil, supplying the application context saved
 * by init. init must run before every getter except getLayout, which takes its context as a
 * parameter.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;

import com.obvanix.utils.SystemUtils.PDResloadUtil;

/**
 * 按名字查找资源 id（未找到时为 0），查找由 PDResloadUtil 完成
 */
public class ResourcesUtil {
    private static Context mContext;

    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        PDResloadUtil.init(context);
    }

    public static int getLayout(String name, Context context) {
        return PDResloadUtil.getLayout(context, name);
    }

    public static int getId(String name) {
        return PDResloadUtil.getId(mContext, name);
    }

    public static int getString(String name) {
        return PDResloadUtil.getString(mContext, name);
    }

    public static int getDrawable(String name) {
        return PDResloadUtil.getDrawable(mContext, name);
    }

    public static int getStyle(String name) {
        return PDResloadUtil.getStyle(mContext, name);
    }

    public static int getDimen(String name) {
        return PDResloadUtil.getDimen(mContext, name);
    }

    public static int getColor(String name) {
        return PDResloadUtil.getColor(mContext, name);
    }

    public static int getAnim(String name) {
        return PDResloadUtil.getAnim(mContext, name);
    }
}
