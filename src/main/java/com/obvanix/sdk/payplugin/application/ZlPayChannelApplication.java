/*
 * Application base class that calls MultiDex.install on the base context right after the
 * superclass has attached it.
 */
package com.obvanix.sdk.payplugin.application;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class ZlPayChannelApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }
}
