/*
 * Connects the Glink cafe SDK to the plugin lifecycle. init reads the cafe id, client id, secret
 * and start-game flag from the channel params, then starts Glink with video recording on and the
 * widget hidden when the SDK unloads. The widget's screenshot button saves the current window as a
 * PNG in the app files directory and opens an image post with its file URI. A finished recording
 * opens a video post with its path. The cafe home opens in gameStarted when the flag is "1" in any
 * case, and in doSetExtData when callid is "navercafe".
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.naver.glink.android.sdk.Glink;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class navercafe implements ThirdPluginlAccessible {
    private int cafeId;
    private String clientId;
    private String clientSecret;
    /**
     * The string "1", compared ignoring case, makes gameStarted open the cafe home. It stays null
     * if init fails, and gameStarted then does nothing.
     */
    private String cafe_startgame_flag;

    @Override
    public void init(Activity activity, PlatformConfig config) {
        try {
            // parseInt throws when cafeId is missing or not a number; the catch then returns
            // before Glink.init, so no Glink setup or listeners are installed.
            cafeId = Integer.parseInt(PlatformConfig.getChannelParam("cafeId"));
            clientId = PlatformConfig.getChannelParam("cafeclientId");
            clientSecret = PlatformConfig.getChannelParam("cafeclientSecret");
            // A missing flag is stored as "" so it can be compared later without null handling.
            cafe_startgame_flag = PlatformConfig.getChannelParam("cafe_startgame_flag") == null ? "" : PlatformConfig.getChannelParam("cafe_startgame_flag");
        } catch (Exception e) {
            PlatformLog.e("cafe \u53c2\u6570\u521d\u59cb\u5316\u9519\u8bef");
            return;
        }
        Glink.init(activity, clientId, clientSecret, cafeId);
        Glink.setUseVideoRecord(activity, true);
        Glink.setUseScreenshot(activity, false);
        Glink.showWidgetWhenUnloadSdk(activity, false);
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // screenshot returns null when no bitmap could be captured, and that null is
                // passed straight to startImageWrite.
                String url = screenshot(activity);
                PlatformLog.e("cafe \u622a\u56fe url \uff1a"+url);
                Glink.startImageWrite(activity, url);
            }
        });
        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String path) {
                // path is the file the SDK reports for the finished recording; it goes unchanged
                // into a video post.
                Glink.startVideoWrite(activity, path);
            }
        });
        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
            }
        });
        // Sets the channel code "ko" after Glink.init and the listeners are in place.
        Glink.setChannelCode("ko");

    }

    /**
     * Renders the window's root view through the drawing cache and saves it as
     * screenshot<millis>.png in getFilesDir. It returns the file URI as a string, or null when the
     * cache gives no bitmap.
     */
    public String screenshot(Activity activity) {
        String url = null;
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache(true);
        // Turns the drawing cache off again on this early return, as at the normal end.
        if (bitmap == null) {
            view.setDrawingCacheEnabled(false);
            return url;
        }
        // The millisecond timestamp gives each capture its own file, so an earlier one is not
        // overwritten.
        String filename = "screenshot" + System.currentTimeMillis() + ".png";
        File imageFile;
        OutputStream fos;
        try {
            imageFile = new File(activity.getFilesDir(), filename);
            imageFile.createNewFile();
            url = imageFile.toURI().toString();
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Turning the drawing cache off releases the cached bitmap of the root view.
        view.setDrawingCacheEnabled(false);
        return url;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void login(Activity activity, boolean showLoginUI) {

    }

    @Override
    public void gameStarted(Activity activity, ChannelGameInfo info) {
        // Compared from the constant side, so a null flag left by a failed init returns false
        // instead of throwing.
        if ("1".equalsIgnoreCase(cafe_startgame_flag)) {
            PlatformLog.d("startgame\u5c55\u793acafe");
            Glink.startHome(activity);
        }

    }

    @Override
    public void pay(Activity activity, String orderNo, GoodsItem goodsItem) {

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void logout(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void userCenter(Activity activity) {

    }

    @Override
    public void serviceCenter(Activity activity) {

    }

    @Override
    public void zdcCenter(Activity activity) {

    }

    @Override
    public void floatWindow(Activity activity, boolean isShow, int x, int y) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle data) {

    }

    @Override
    public boolean apiAvailable(int code) {
        return false;
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }

    @Override
    public String doSetExtData(Activity activity, String extData, String callid) {
        // Only the callid "navercafe", in any case, opens the cafe home; extData is not read, and
        // the method always returns null.
        if (callid.equalsIgnoreCase("navercafe")) {
            PlatformLog.d("navercafe\u63a5\u53e3");
            PlatformLog.d("cafe startHome start");
            Glink.startHome(activity);
            PlatformLog.d("cafe startHome end");

        }

        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity, String entryID, String eventID) {

    }
}
