/*
 * Shows a non-cancelable loading dialog whose view is built in code on first use. create returns
 * an instance; setLabel and show build the dialog lazily when needed, and dismiss hides it. Later
 * show calls reuse the same dialog.
 */
package com.obvanix.utils.ProgressUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈的 ProgressBar 加一行文字，界面在代码里生成
 */
public class PDProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context mContext;
    private Dialog mDialog;
    private TextView mLabel;
    private ProgressBar mProgressBar;

    private PDProgressHUD(Context context) {
        mContext = context;
    }

    public static PDProgressHUD create(Context context) {
        return new PDProgressHUD(context);
    }

    private void build() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels: at a density of 2.0 the padding is 32 px.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        // A translucent black ARGB color sits behind the spinner and the label.
        layout.setBackgroundColor(Color.parseColor("#B0000000"));
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setIndeterminate(true);
        layout.addView(mProgressBar);
        mLabel = new TextView(mContext);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        layout.addView(mLabel);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog, so every show needs a matching
        // dismiss.
        mDialog.setCancelable(false);
        mDialog.setContentView(layout);
        if (mDialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own color visible.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public PDProgressHUD setStyle(Style style) {
        // Returns this for chaining; the built view is the same whatever style is passed.
        return this;
    }

    public PDProgressHUD setLabel(String label) {
        if (mDialog == null) {
            build();
        }
        mLabel.setText(label);
        // A null or empty label hides the text row, so the spinner shows alone.
        mLabel.setVisibility(label == null || label.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        return this;
    }

    public PDProgressHUD show() {
        if (mDialog == null) {
            build();
        }
        // Showing a dialog on a finishing Activity can fail with a window token error, so the call
        // is skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return this;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
        return this;
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
