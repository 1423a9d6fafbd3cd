/*
 * Hosts the game side of the SDK: onCreate hands the SDK singleton this activity and a callback,
 * and every other override forwards its event to that same singleton. Each override calls the
 * framework's own handler first and the SDK second. Both callback methods append a line to
 * RECEIVED before printing it, so the list keeps arrival order. The only decision made here is in
 * onCommonResult, which asks the SDK to log in when the result reports state code 400.
 */
package com.obvanix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;
import com.obvanix.sdk.platform.PDSDKManager;

import java.util.ArrayList;
import java.util.List;

/** The example game: starts the SDK, forwards its lifecycle and logs in once init has answered. */
public class GameActivity extends Activity {
    /** What the game received from the SDK, in order (read by the runner and the tests). */
    public static final List<String> RECEIVED = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init is requested in onCreate, so every later lifecycle forward below reaches a
        // singleton whose init call has already been made. The callback object is the SDK's only
        // way back into the game.
        PDSDKManager.getInstance().init(this, true, new OnGameHandleCallback() {
            @Override
            public void onPlatformConfig(PlatformConfigAble config) {
                RECEIVED.add("onPlatformConfig " + config);
                System.out.println("game: onPlatformConfig " + config);
            }

            @Override
            public void onCommonResult(String result) {
                RECEIVED.add("onCommonResult " + result);
                System.out.println("game: onCommonResult " + result);
                // This is a plain substring test, not JSON parsing. {"state_code":400} matches,
                // but {"state_code": 400} does not because of the space. {"state_code":4001} also
                // matches, because the prefix is contained. A null result throws
                // NullPointerException here.
                if (result.contains("\"state_code\":400")) {
                    // Login is started from inside the callback and is given an empty string
                    // argument.
                    PDSDKManager.getInstance().login("");
                }
            }
        });
    }

    @Override
    protected void onStart() { super.onStart(); PDSDKManager.getInstance().onStart(this); }

    @Override
    protected void onResume() { super.onResume(); PDSDKManager.getInstance().onResume(this); }

    @Override
    protected void onPause() { super.onPause(); PDSDKManager.getInstance().onPause(this); }

    @Override
    protected void onStop() { super.onStop(); PDSDKManager.getInstance().onStop(this); }

    @Override
    protected void onDestroy() { super.onDestroy(); PDSDKManager.getInstance().onDestroy(this); }

    @Override
    protected void onRestart() { super.onRestart(); PDSDKManager.getInstance().onRestart(this); }

    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); PDSDKManager.getInstance().onNewIntent(intent); }

    /**
     * Request codes and the intent are passed on unchanged, together with this activity, so the
     * SDK can pick out results for screens it started itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PDSDKManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Unlike the lifecycle forwards, the permission and configuration forwards do not pass the
     * activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PDSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PDSDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PDSDKManager.getInstance().onSaveInstanceState(outState);
    }
}
