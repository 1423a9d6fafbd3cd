/*
 * Builder for a timed floating view. The setters fill mParams or inflate mView and return this for
 * chaining. show then either adds the view to the Activity's window and posts its removal after
 * mDuration milliseconds, or falls back to a system Toast when the context is not an Activity.
 * setContentView must come before setImageDrawable, setText and show, because all three use mView.
 */
package com.obvanix.pd.UI.xToast;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 悬浮提示（如登录后的欢迎条）：在界面的窗口上显示一个布局，到时自动移除
 */
public class XToast {

    private final Context mContext;
    /**
     * The view is not focusable and not touchable, so it never takes input and touches pass
     * through to the window beneath.
     */
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    /**
     * Bound to the main looper, so the delayed removal runs on the UI thread whichever thread
     * called show.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mView;
    /**
     * Duration in milliseconds; it stays 0 unless set, which schedules removal as soon as the main
     * looper gets to it.
     */
    private int mDuration;

    public XToast(Context context) {
        mContext = context;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public XToast setDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public XToast setContentView(int layoutId) {
        mView = LayoutInflater.from(mContext).inflate(layoutId, null);
        return this;
    }

    public XToast setAnimStyle(int styleId) {
        mParams.windowAnimations = styleId;
        return this;
    }

    /**
     * Throws NullPointerException if setContentView has not been called yet.
     */
    public XToast setImageDrawable(int viewId, int drawableId) {
        ((ImageView) mView.findViewById(viewId)).setImageResource(drawableId);
        return this;
    }

    public XToast setText(int viewId, CharSequence text) {
        ((TextView) mView.findViewById(viewId)).setText(text);
        return this;
    }

    public XToast setGravity(int gravity) {
        mParams.gravity = gravity;
        return this;
    }

    public void show() {
        if (!(mContext instanceof Activity)) {
            //没有界面窗口时用系统Toast显示
            Toast toast = new Toast(mContext);
            toast.setView(mView);
            toast.setGravity(mParams.gravity, 0, 0);
            // Milliseconds are mapped to the two Toast lengths, with strictly greater as the test.
            // 3000 gives LENGTH_LONG, while 2000 or 0 gives LENGTH_SHORT.
            toast.setDuration(mDuration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        final WindowManager windowManager = ((Activity) mContext).getWindowManager();
        windowManager.addView(mView, mParams);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view was already detached, for example because its window closed first,
                // the removal is skipped. Calling removeViewImmediate on a detached view throws
                // IllegalArgumentException.
                if (mView.isAttachedToWindow()) {
                    windowManager.removeViewImmediate(mView);
                }
            }
        }, mDuration);
    }
}
