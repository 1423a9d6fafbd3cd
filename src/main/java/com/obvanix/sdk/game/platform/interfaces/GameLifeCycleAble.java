/*
 * Lifecycle forwarding contract: thirteen methods mirroring Activity callbacks, eight of which
 * receive the calling Activity while the permission, new-intent, configuration, save-state and
 * focus ones get only the callback's own arguments.
 */
package com.obvanix.sdk.game.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game activity's lifecycle calls that it forwards to the SDK. */
public interface GameLifeCycleAble {
    /**
     * Unlike the others, returns a boolean for the caller to act on.
     */
    boolean onBackPressed(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onRestart(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onNewIntent(Intent intent);
    void onConfigurationChanged(Configuration newConfig);
    void onSaveInstanceState(Bundle savedInstanceState);
    void onWindowFocusChanged(boolean hasFocus);
}
