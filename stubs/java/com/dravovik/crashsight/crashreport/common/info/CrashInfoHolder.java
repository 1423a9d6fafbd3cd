package com.dravovik.crashsight.crashreport.common.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * Stand-in for the CrashSight SDK's app info holder (not served by any registry): the app's crash storage, its
 * preferences and identifier, made by {@code CrashReport.initCrashReport}; null before that.
 */
public final class CrashInfoHolder {
    private static CrashInfoHolder instance;

    public String strategyStr;
    public final SharedPreferences preferences;
    public final File storageDir;
    private final String appId;

    private CrashInfoHolder(Context context, String appId) {
        this.preferences = context.getSharedPreferences("crashsight_info", Context.MODE_PRIVATE);
        this.storageDir = context.getDir("crashSight", Context.MODE_PRIVATE);
        this.appId = appId;
    }

    public static synchronized CrashInfoHolder getInstance() {
        return instance;
    }

    public static synchronized CrashInfoHolder init(Context context, String appId) {
        instance = new CrashInfoHolder(context.getApplicationContext(), appId);
        return instance;
    }

    public String getIdentifier() {
        return appId;
    }
}
