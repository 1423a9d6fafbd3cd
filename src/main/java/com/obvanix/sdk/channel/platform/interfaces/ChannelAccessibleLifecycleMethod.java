/*
 * Back-press and window-focus hooks kept apart from the main lifecycle set. Here onBackPressed
 * returns nothing.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;

public interface ChannelAccessibleLifecycleMethod {
     public void onBackPressed(Activity details);
     public void onWindowFocusChanged(boolean hasFocus);
}
