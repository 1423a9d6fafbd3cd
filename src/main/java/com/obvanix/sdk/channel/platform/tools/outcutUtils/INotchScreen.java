/*
 * Lets callers detect a screen cutout, get its area and allow content into it, with one
 * implementation for each detection method.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 刘海屏/水滴屏的识别方式（按系统/厂商实现）
 */
public interface INotchScreen {
    /** 让内容延伸到刘海区域 */
    void setDisplayInNotch(Activity activity);

    boolean hasNotch(Activity activity);

    /** 刘海区域，没有时为空 Rect */
    Rect getNotchRect(Activity activity);
}
