/*
 * Picks one notch-screen handler for the device when the singleton is built, and routes calls
 * through it. setDisplayInNotch applies it to an activity only when the config's full-screen flag
 * is "1". The offset getters report the notch width in landscape or its height in portrait, and
 * cache the last non-zero value in static fields for later fallback. With no handler, calls do
 * nothing and offsets stay 0.
 */
package com.obvanix.sdk.channel.platform.tools.outcutUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.AndroidPNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.HuaweiNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.MiNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.OppoNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.impl.VivoNotchScreen;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.RomUtils;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.utils.ScreenUtil;

/**
 * 刘海屏/水滴屏管理类
 */
public class NotchScreenManager {

    /**
     * Built eagerly at class load, so getNotchScreen runs once and its choice holds for the life
     * of the process.
     */
    private static final NotchScreenManager instance= new NotchScreenManager();//私有，通过getInstance提供对外初始化方法

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * The last non-zero offsets seen. They are static, start at 0 and persist across calls and
     * activities.
     */
    private static int mHorizontalOffset = 0;
    private static int mVerticalOffset = 0;

    private PlatformConfig mPlatformConfig;
    private Rect mRect = new Rect();
    private final INotchScreen notchScreen;


    private NotchScreenManager() {
        notchScreen = getNotchScreen();
    }

    /**
     * 初始化刘海屏/水滴屏功能
     */
    public void setDisplayInNotch(Activity activity) {

        // Any exception, such as a null config or flag, is logged and swallowed, so the activity
        // carries on without the notch setting.
        try {
            if (notchScreen != null) {
                mPlatformConfig = InstanceCore.getConfig();

                if (mPlatformConfig.getFullScreen_flag().equals("1")) {
                    PlatformLog.d("全面屏开关开启:"+mPlatformConfig.getFullScreen_flag());
                    notchScreen.setDisplayInNotch(activity);
                }else {
                    PlatformLog.d("全面屏开关关闭:"+mPlatformConfig.getFullScreen_flag());
                }

            }

        }catch (Exception ex) {

            PlatformLog.e("设置全面屏开关失败");
            PlatformLog.e(ex);

        }
    }

    /**
     * 获取刘海屏/水滴屏的水平偏移量
     *
     * @return 获取刘海屏/水滴屏的水平偏移量
     */
    public int getHorizontalOffset(Activity activity) {
        // Only a landscape reading counts. For example, a notch 90 pixels wide in landscape
        // returns 90 and caches it, and a later portrait call falls back to that 90. Before any
        // landscape reading, a portrait call returns 0.
        int offset = 0;

        if (notchScreen != null && notchScreen.hasNotch(activity)) {
            mRect = notchScreen.getNotchRect(activity);
            if (!ScreenUtil.isPortrait(activity)) {
                offset = mRect.width();
                if (offset != 0) {
                    mHorizontalOffset = offset;
                }
            }
        }

        if (offset == 0 && mHorizontalOffset != 0) {
            offset = mHorizontalOffset;
        }

        return offset;
    }

    /**
     * 获取刘海屏/水滴屏的垂直偏移量
     *
     * @return 获取刘海屏/水滴屏的垂直偏移量
     */
    public int getVerticalOffset(Activity activity) {
        // Mirrors the horizontal case: the height is read only in portrait, and landscape calls
        // return the last cached portrait height, or 0 if there is none.
        int offset = 0;

        if (notchScreen != null && notchScreen.hasNotch(activity)) {
            mRect = notchScreen.getNotchRect(activity);
            if (ScreenUtil.isPortrait(activity)) {
                offset = mRect.height();
                if (offset != 0) {
                    mVerticalOffset = offset;
                }
            }
        }

        if (offset == 0 && mVerticalOffset != 0) {
            offset = mVerticalOffset;
        }

        return offset;
    }


    /**
     * API 28 and up uses AndroidPNotchScreen. API 26 and 27 pick a vendor handler by ROM, checked
     * in the order Huawei, Oppo, Vivo, Xiaomi. Anything else returns null.
     */
    private INotchScreen getNotchScreen() {
        INotchScreen notchScreen = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            notchScreen = new AndroidPNotchScreen();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (RomUtils.isHuawei()) {

                notchScreen = new HuaweiNotchScreen();

            } else if (RomUtils.isOppo()) {

                notchScreen = new OppoNotchScreen();

            } else if (RomUtils.isVivo()) {

                notchScreen = new VivoNotchScreen();

            } else if (RomUtils.isXiaomi()) {

                notchScreen = new MiNotchScreen();

            }
        }

        return notchScreen;
    }
}
