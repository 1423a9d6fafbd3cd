/*
 * Detects a notch from a system feature flag and reports a fixed 324x80 px area centered at the
 * top. Nothing needs to be set for content to reach it.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils.impl;

import android.app.Activity;
import android.graphics.Rect;

import com.obvanix.sdk.channel.platform.tools.outcutUtils.INotchScreen;

/**
 * OPPO Android O：系统特性 heteromorphism，刘海固定 324x80 px
 */
public class OppoNotchScreen implements INotchScreen {

    @Override
    public void setDisplayInNotch(Activity activity) {
        // OPPO 默认可用刘海区域
    }

    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    @Override
    public Rect getNotchRect(Activity activity) {
        // E.g. a 1080 px wide screen gives left 378 and Rect(378, 0, 702, 80).
        int left = (activity.getResources().getDisplayMetrics().widthPixels - 324) / 2;
        return new Rect(left, 0, left + 324, 80);
    }
}
