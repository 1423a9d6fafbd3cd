/*
 * Runs a countdown on a TextView. Each tick disables the view and shows a prefix plus the whole
 * seconds remaining; the finish callback enables it again with the end text. The view and texts
 * must be set before the timer starts, because both callbacks do nothing while no view is set.
 */
package com.obvanix.utils.PDUtils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时
 */
public class PDCountTime extends CountDownTimer {
    private TextView pdView;
    private String onTickTextPre = "";
    private String endText = "";
    private int normalColor;
    private int timingColor;
    /**
     * These flags record whether a color was set, so a color value of 0 can still be applied, and
     * an unset color leaves the view's current color alone.
     */
    private boolean hasNormalColor;
    private boolean hasTimingColor;

    public PDCountTime(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setPdView(TextView view) {
        pdView = view;
    }

    public void setOnTickTextPre(String pre) {
        onTickTextPre = pre;
    }

    public void setEndText(String text) {
        endText = text;
    }

    public void setNormalColor(int color) {
        normalColor = color;
        hasNormalColor = true;
    }

    public void setTimingColor(int color) {
        timingColor = color;
        hasTimingColor = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (pdView == null) {
            return;
        }
        pdView.setEnabled(false);
        // Integer division truncates: with 59400 ms remaining, the view shows the prefix followed
        // by "59s".
        pdView.setText(onTickTextPre + millisUntilFinished / 1000 + "s");
        if (hasTimingColor) {
            pdView.setTextColor(timingColor);
        }
    }

    @Override
    public void onFinish() {
        if (pdView == null) {
            return;
        }
        pdView.setEnabled(true);
        pdView.setText(endText);
        if (hasNormalColor) {
            pdView.setTextColor(normalColor);
        }
    }
}
