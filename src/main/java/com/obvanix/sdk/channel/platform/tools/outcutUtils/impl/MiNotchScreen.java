/*
 * Detects a notch from a system property read through reflection, and sizes it from system dimen
 * resources. It asks the window for notch drawing through a reflected Window method.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

/**
 * 小米 Android O：系统属性 ro.miui.notch，尺寸取系统资源 notch_width/notch_height
 */
public class MiNotchScreen implements INotchScreen {

    @Override
    public void setDisplayInNotch(Activity activity) {
        try {
            android.view.Window.class.getMethod("addExtraFlags", int.class).invoke(activity.getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties is a hidden class, hence reflection; the default 0 and any failure
            // both mean no notch.
            return (Integer) c.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        Resources res = activity.getResources();
        int wId = res.getIdentifier("notch_width", "dimen", "android");
        int hId = res.getIdentifier("notch_height", "dimen", "android");
        // A missing resource id is 0 and gives a zero size, so the Rect collapses to a point at
        // the top center.
        int w = wId > 0 ? res.getDimensionPixelSize(wId) : 0;
        int h = hId > 0 ? res.getDimensionPixelSize(hId) : 0;
        // Centered at the top; e.g. a 560 px notch on a 1080 px screen gives left 260 and
        // Rect(260, 0, 820, h).
        int left = (res.getDisplayMetrics().widthPixels - w) / 2;
        return new Rect(left, 0, left + w, h);
    }
}
