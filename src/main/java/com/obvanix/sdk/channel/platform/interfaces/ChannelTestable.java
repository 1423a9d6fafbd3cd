/*
 * Lets an implementation open a product list for testing from an Activity.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;

public interface ChannelTestable {
    public void openTestProductList(Activity context);
}
