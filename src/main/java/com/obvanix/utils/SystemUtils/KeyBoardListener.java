/*
 * Resizes the first child of an Activity's content frame to the visible window height whenever a
 * global layout change shows or hides the soft keyboard. getInstance creates a new listener each
 * time, and init attaches it. Nothing happens if the content frame has no child or the child's
 * layout params are not FrameLayout params.
 */
package com.obvanix.utils.SystemUtils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，把内容区高度调整到键盘上方的可见区域
 */
public class KeyBoardListener {
    private final Activity mActivity;
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height triggers a resize.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private KeyBoardListener(Activity activity) {
        mActivity = activity;
    }

    public static KeyBoardListener getInstance(Activity activity) {
        return new KeyBoardListener(activity);
    }

    public void init() {
        FrameLayout content = mActivity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        if (mChildOfContent.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        }
    }

    private void possiblyResizeChildOfContent() {
        if (frameLayoutParams == null) {
            return;
        }
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as the keyboard. With a
            // 2000 px root and 1200 px visible, the difference of 800 exceeds 500, so the height
            // becomes 1200; with 1950 px visible, the difference of 50 restores the full 2000.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            // The layout params object is edited in place, so requestLayout is needed to apply the
            // new height.
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
