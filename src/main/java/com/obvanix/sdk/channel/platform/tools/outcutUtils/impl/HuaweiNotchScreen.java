/*
 * Handles cutouts through vendor classes loaded by reflection. Any failure to find or call them,
 * as on other devices, gives no notch, an empty Rect or a logged stack trace.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Window;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

/**
 * 华为 Android O：HwNotchSizeUtil
 */
public class HuaweiNotchScreen implements INotchScreen {
    private static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    @Override
    public void setDisplayInNotch(Activity activity) {
        try {
            Window window = activity.getWindow();
            Class<?> c = Class.forName("com.huawei.android.view.LayoutParamsEx");
            // Wraps the window's current layout attributes in LayoutParamsEx and adds the flag
            // through addHwFlags.
            Object ex = c.getConstructor(android.view.WindowManager.LayoutParams.class).newInstance(window.getAttributes());
            c.getMethod("addHwFlags", int.class).invoke(ex, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // hasNotchInScreen is static, so it is invoked with a null receiver.
            return (Boolean) c.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            int[] size = (int[]) c.getMethod("getNotchSize").invoke(null);
            // Uses size[0] as width and size[1] as height and centers the area at the top; e.g. a
            // 600x80 size on a 1080 px wide screen gives Rect(240, 0, 840, 80).
            int left = (activity.getResources().getDisplayMetrics().widthPixels - size[0]) / 2;
            return new Rect(left, 0, left + size[0], size[1]);
        } catch (Exception e) {
            return new Rect();
        }
    }
}
