package com.dravovik.crashsight.crashreport.biz;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stand-in for the CrashSight SDK's top-activity tracker (not served by any registry). It reads the process's
 * running activities from the framework's ActivityThread and returns the resumed one (else the last live one).
 */
public final class TopActivityProvider {
    private TopActivityProvider() {
    }

    public static Activity getTopActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            Activity live = null;
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity == null || activity.isFinishing()) {
                    continue;
                }
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                live = activity;
            }
            return live;
        } catch (Exception e) {
            return null;
        }
    }
}
