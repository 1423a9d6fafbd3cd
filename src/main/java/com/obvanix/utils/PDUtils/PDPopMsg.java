/*
 * Shows short Toast messages from a string or a string resource id. It silently skips a null
 * context, null or empty text, and a resource id of 0.
 */
package com.obvanix.utils.PDUtils;

import android.content.Context;
import android.widget.Toast;

/**
 * 给玩家的提示消息（Toast）
 */
public class PDPopMsg {

    public static void showMsg(Context context, String msg) {
        if (context == null || msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMsg(Context context, int resId) {
        if (context == null || resId == 0) {
            return;
        }
        showMsg(context, context.getString(resId));
    }
}
