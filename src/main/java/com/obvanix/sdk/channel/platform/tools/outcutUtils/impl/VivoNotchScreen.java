/*
 * Detects a notch through a feature class loaded by reflection and reports a fixed 100x27 dp area
 * centered at the top. Nothing is set for display in the notch.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

/**
 * vivo Android O：FtFeature，刘海 100x27 dp
 */
public class VivoNotchScreen implements INotchScreen {
    private static final int VIVO_NOTCH = 0x00000020;

    @Override
    public void setDisplayInNotch(Activity activity) {
        // vivo 不提供设置接口
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> c = activity.getClassLoader().loadClass("android.util.FtFeature");
            // isFeatureSupport is static and called with a null receiver; a missing class or
            // method gives false.
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(null, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        // The dp sizes are truncated to whole pixels; at density 3, 300x81 px on a 1080 px screen
        // gives Rect(390, 0, 690, 81).
        int w = (int) (100 * density), h = (int) (27 * density);
        int left = (activity.getResources().getDisplayMetrics().widthPixels - w) / 2;
        return new Rect(left, 0, left + w, h);
    }
}
