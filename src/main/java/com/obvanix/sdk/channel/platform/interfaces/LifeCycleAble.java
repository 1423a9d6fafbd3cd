/*
 * Activity lifecycle hooks. All of them take the Activity except the permission-result and focus
 * callbacks. onBackPressed returns a boolean here.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface LifeCycleAble {

    public void onResume(Activity context);

    /**
     * As in Android's callback, grantResults[i] is the result for permissions[i].
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults);

    public void onPause(Activity context);
    public void onStart(Activity context);
    public void onStop(Activity context);
    public void onDestroy(Activity context);
    public boolean onBackPressed(Activity context);
    public void onRestart(Activity context);
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
    public void onWindowFocusChanged(boolean hasFocus);
}
