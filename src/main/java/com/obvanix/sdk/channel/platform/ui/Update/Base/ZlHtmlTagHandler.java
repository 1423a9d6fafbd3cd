/*
 * Acts as the Html.fromHtml tag handler that colors text between ZLHtmlfont tags: an opening tag
 * records the output length, and the closing tag spans from there to the current end with a
 * foreground color.
 */
package com.obvanix.sdk.channel.platform.ui.Update.Base;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

/**
 * 服务器更新文案中的 font 标签被替换为 ZLHtmlfont：以蓝色显示
 */
public class ZlHtmlTagHandler implements Html.TagHandler {
    private static final String TAG_BLUE_FONT = "ZLHtmlfont";
    private static final int BLUE = Color.parseColor("#1E90FF");
    private int mStart = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!TAG_BLUE_FONT.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            mStart = output.length();
        } else if (mStart >= 0 && mStart < output.length()) {
            output.setSpan(new ForegroundColorSpan(BLUE), mStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStart = -1;
        }
    }
}
