/*
 * Declares the same 27 methods as ChannelAccessible, with identical parameter and return types,
 * but as a separate type. A class can therefore implement one contract without the other, and each
 * must be updated on its own. It covers initialization with a PlatformConfig, game events, login,
 * pay, logout, account screens, exit, a floating window, extension data, a generic Bundle call and
 * forwarded Activity lifecycle events. doSetExtData, payHistory and apiAvailable are the only
 * calls that return a value.
 */
package com.obvanix.sdk.channel.platform.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public  interface ThirdPluginlAccessible {

    public void init(Activity context, PlatformConfig config);
    public void gameStarted(Activity context, ChannelGameInfo channelInfo);
    public void onPrintAdGameEvent(Activity context, String eventname, String eventdata);

    public void pay(Activity context, String callbackUrl, GoodsItem goods);

    public void login(Activity context, boolean anonymous);

    public void logout(Activity context);

    /**
     * The third parameter is named key here and callKey in ChannelAccessible; only the name
     * differs.
     */
    public String doSetExtData(Activity context, String jsondata, String key);

    public void userCenter(Activity act);

    public void zdcCenter(Activity act);

    public void serviceCenter(Activity act);

    public void exit(Activity act);

    public void switchUser(Activity act);

    /*****************************lifecycle Activity method **'************************/
    public void onNewIntent(Intent intent);

    public void onActivityResult(Activity act, final int requestCode, final int resultCode, final Intent data);

    public void onResume(Activity act);

    public void onPause(Activity act);

    public void onStop(Activity act);

    public void onStart(Activity act);

    public void onRestart(Activity act);

    public void onDestroy(Activity act);

    public void extCommonAPI(Activity act,Bundle bundle);

    public void floatWindow(Activity context, boolean isShow, int offsetX, int offsetY);

    public void onSaveInstanceState(Bundle outState);

    public  boolean payHistory(Activity context);

    public boolean apiAvailable(int api);

    public void resourceClear(Activity act);

    void onConfigurationChanged(Configuration newConfig);
}
