package com.dravovik.crashsight.core.api;

import android.app.Activity;

import com.dravovik.crashsight.crashreport.biz.TopActivityProvider;
import com.dravovik.crashsight.proguard.ActivityLocator;

/**
 * Stand-in for the CrashSight SDK's platform entry (not served by any registry): the game's activity, found as the
 * engine's activity (Unity, Cocos, Unreal) or else the process's top activity (a plain Android game).
 */
public final class CrashSightPlatform {
    private CrashSightPlatform() {
    }

    public static Activity getActivity() {
        Activity activity = ActivityLocator.getActivity();
        return activity != null ? activity : TopActivityProvider.getTopActivity();
    }
}
