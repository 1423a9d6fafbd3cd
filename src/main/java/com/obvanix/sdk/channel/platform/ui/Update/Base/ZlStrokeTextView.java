/*
 * Draws outlined text by rendering the TextView twice per frame: first as a stroke in the stroke
 * color, then normally on top, so the fill sits inside the outline. A stroke color of 0 turns the
 * outline off.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字
 */
public class ZlStrokeTextView extends TextView {
    private int mStrokeColor = 0;
    private boolean mDrawingStroke = false;

    public ZlStrokeTextView(Context context) {
        super(context);
    }

    public ZlStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZlStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStrokeTextColor(int color) {
        mStrokeColor = color;
        invalidate();
    }

    public void setExText(CharSequence text) {
        setText(text);
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw calls invalidate; skipping it while the stroke pass runs
        // keeps each frame from scheduling another.
        if (!mDrawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStrokeColor != 0) {
            int textColor = getCurrentTextColor();
            TextPaint paint = getPaint();
            mDrawingStroke = true;
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width scales with text size: 48px text gets a 6px outline.
            paint.setStrokeWidth(getTextSize() / 8);
            setTextColor(mStrokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            mDrawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
