/*
 * One-method hook that opens a product test list from an activity.
 */
package com.obvanix.sdk.game.platform.interfaces;

import android.app.Activity;

public interface GameTestable {
    void openTestProductList(Activity activity);
}
