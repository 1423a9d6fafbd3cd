/*
 * Looks up resource ids by name through PDResloadUtil against a Context stored statically. init
 * must run before any getter, because the getters pass that stored Context.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.content.Context;

import com.obvanix.utils.SystemUtils.PDResloadUtil;

/**
 * 按名称查找资源 id（委托 PDResloadUtil，init 时记住 Context）
 */
public class ResourcesUtil {
    private static final ResourcesUtil INSTANCE = new ResourcesUtil();
    /**
     * Holds the application context, not the caller's, so a passed Activity is not kept alive by
     * this static field.
     */
    private static Context mContext;

    public static ResourcesUtil getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        // PDResloadUtil gets the caller's own context, not the application context kept above.
        PDResloadUtil.init(context);
    }

    public static int getLayout(String name) {
        return PDResloadUtil.getLayout(mContext, name);
    }

    public static int getId(String name) {
        return PDResloadUtil.getId(mContext, name);
    }

    public static int getString(String name) {
        return PDResloadUtil.getString(mContext, name);
    }

    public static int getDimen(String name) {
        return PDResloadUtil.getDimen(mContext, name);
    }

    public static int getColor(String name) {
        return PDResloadUtil.getColor(mContext, name);
    }

    public static int getDrawable(String name) {
        return PDResloadUtil.getDrawable(mContext, name);
    }

    public static int getStyle(String name) {
        return PDResloadUtil.getStyle(mContext, name);
    }
}
