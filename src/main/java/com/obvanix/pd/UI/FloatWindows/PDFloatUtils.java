/*
 * Collects static helpers for a floating window: choosing a window type from target and device SDK
 * levels and overlay permission, measuring the status bar, converting between dp and px, storing a
 * per-user show flag in SharedPreferences, and attaching a view to a WindowManager. The type
 * helper can return 0, so callers should check the result before using it in layout params.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.obvanix.utils.LogUtils.PDLog;

public class PDFloatUtils {
	public static Long PD_CLOSE_POPWINDOW_TIME = (long) 3000;

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Activity activity) {
		Activity myActivity = activity;
		Context myContext = activity;

		// Stays 0 for a null activity; otherwise the top of the visible display frame is used, and
		// the system status_bar_height dimension is used when that top is 0.
		int statusBarHeight = 0;
		Rect frame = new Rect();
		if (myActivity != null) {
			myActivity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			statusBarHeight = frame.top;
			if (statusBarHeight == 0) {
				int resourceId = myContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = myContext.getResources().getDimensionPixelSize(resourceId);
				}
			}
		}
		return statusBarHeight;
	}

	/**
	 * 检查SDK版本和设置信息，返回适当的Type值
	 */
	public static int  checkPemission(final Context pd_context) {
		// Stays 0 when the target SDK is 23 or higher and overlay drawing is not allowed. When the
		// target is below 23: SDK 26 and up use the overlay type, 25 uses the phone type, 19 to 24
		// use the toast type, and below 19 the phone type.
		int type =0;
		if (pd_context.getApplicationInfo().targetSdkVersion < 23) {// 目标版本23以下
			if (Build.VERSION.SDK_INT >= 19) {
				if(Build.VERSION.SDK_INT >=26){
					type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
				}
				else if(Build.VERSION.SDK_INT >24){
					type = WindowManager.LayoutParams.TYPE_PHONE;
				} else {
					type = WindowManager.LayoutParams.TYPE_TOAST;
				}
			} else {
				type= WindowManager.LayoutParams.TYPE_PHONE;
			}
		} else {// 目标版本23以上
			if (Build.VERSION.SDK_INT >= 23) {// 判断系统版本
				if (Settings.canDrawOverlays(pd_context)) {
					if(Build.VERSION.SDK_INT >=26){
						type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
					}
					else type = WindowManager.LayoutParams.TYPE_PHONE;
				} else {// 没有悬浮球权限的情况
					PDLog.d("没有对应的悬浮球权限，不再展示悬浮球");
				}
			} else {// 23以下安装时即已授予悬浮窗权限
				type = WindowManager.LayoutParams.TYPE_PHONE;
			}
		}	
		return type;
	}

	/**
	 * 记录悬浮球状态
	 */
	public static void setUserFloatWindowType(Context context, String Uid,
			boolean isShow) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PD_FloatWindow_Type", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Keyed by the user id in one shared file; apply writes asynchronously.
		editor.putBoolean(Uid, isShow);
		editor.apply();
	}

	/**
	 * 获取之前记录的悬浮球是否显示，默认显示
	 */
	public static Boolean getUserFloatWindowType(Context context, String Uid) {
		SharedPreferences preferences = context.getSharedPreferences(
				"PD_FloatWindow_Type", Context.MODE_PRIVATE);
		// Defaults to true for an id that was never stored.
		Boolean isShow = preferences.getBoolean(Uid, true);
		return isShow;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: with density 2.0, 10.3 dp
		// gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void AddViewSafely(WindowManager wm,View view,WindowManager.LayoutParams params){
        // Any null argument skips the add; on KitKat and later a view that is already attached is
        // not added again.
        if (wm!=null&&view!=null&&params!=null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                if (!view.isAttachedToWindow())
                    wm.addView(view,params);
            }else wm.addView(view,params);
    }

}
