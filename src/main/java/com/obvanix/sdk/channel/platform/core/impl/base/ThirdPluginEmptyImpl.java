/*
 * Supplies a do-nothing implementation of ThirdPluginlAccessible, so callers can hold a plugin
 * object and make every call without checking whether a real third-party plugin exists. Each void
 * method has an empty body, and the three methods that return values give fixed results meaning
 * nothing is available or stored.
 */
package com.obvanix.sdk.channel.platform.core.impl.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;

/**
 * Keeps no fields, so one instance can be shared. Its methods can be called in any order, any
 * number of times, with any arguments including null, and nothing happens, because no body reads
 * its parameters.
 */
public class ThirdPluginEmptyImpl implements ThirdPluginlAccessible {
    @Override
    public void init(Activity activity, PlatformConfig platformConfig) {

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
    public void floatWindow(Activity activity, boolean hasFloat, int yPercent, int sourceType) {

    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int type) {
        // Reports every api type as unavailable, whatever the value of type, so a caller that
        // checks this before using an optional feature skips it.
        return false;
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void resourceClear(Activity activity) {

    }


    @Override
    public String doSetExtData(Activity activty, String bundle, String ext) {

        // Returns null rather than an empty string, so any caller that uses the result must handle
        // null.
        return null;

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onPrintAdGameEvent(Activity activity,String type, String roleId) {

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

    public void onActivityResult(Activity activity,int arg0, int arg1, Intent arg2) {



    }



    @Override

    public void login(Activity activity, boolean flag) {



    }



    @Override

    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {



    }



    @Override

    public void pay(Activity activity, String sVersion, GoodsItem items) {



    }


    @Override
    public boolean payHistory(Activity activity) {
        // Returns false for every activity, since no pay history is kept here.
        return false;
    }


}
