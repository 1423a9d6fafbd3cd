/*
 * Makes part of a text clickable and hands each click to a listener; a null listener means clicks
 * do nothing.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文本中可点击的链接（用户协议/隐私政策）
 */
public class ClickSpan extends ClickableSpan {
    private final View.OnClickListener mListener;

    public ClickSpan(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Draws the span in the paint's link color with an underline, so it looks like a link in
        // any theme.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
