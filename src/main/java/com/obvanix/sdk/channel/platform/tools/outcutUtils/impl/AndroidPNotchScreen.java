/*
 * Handles cutouts through the system DisplayCutout read from the decor view's root window insets.
 * Before the view is attached, those insets are null, so the screen reads as having no notch with
 * an empty Rect.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

import java.util.List;

/**
 * Android P 及以上：系统 DisplayCutout
 */
@TargetApi(Build.VERSION_CODES.P)
public class AndroidPNotchScreen implements INotchScreen {

    @Override
    public void setDisplayInNotch(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // SHORT_EDGES lets the window draw into the cutout along the short screen edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        // A cutout with no bounding rectangles also counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        if (cutout == null) {
            return new Rect();
        }
        List<Rect> rects = cutout.getBoundingRects();
        // When there are several cutouts, only the first rectangle is returned.
        return rects.isEmpty() ? new Rect() : rects.get(0);
    }

    private DisplayCutout getCutout(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
