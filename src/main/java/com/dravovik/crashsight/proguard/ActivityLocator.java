/*
 * Finds the running game engine's current Activity by reflection and keeps it in a weak cache.
 * getActivity picks one engine lookup from the type set through setGameType. With no recognized
 * type, it tries UE4, Unreal, Unity and then Cocos in turn, but only on the first such call. A
 * found Activity is held weakly, so later calls reuse it until the garbage collector clears it.
 */
package com.dravovik.crashsight.proguard;

import android.app.Activity;
import android.util.Log;

import com.dravovik.crashsight.CrashSightStrategy;

import java.lang.ref.WeakReference;

public final class ActivityLocator {
    // 1 = Cocos, 2 = Unity, 3 = UE4, 4 = Unreal; anything else tries each engine once
    private static int gameType = 0;
    /**
     * Holds the last found Activity without keeping it alive, so a destroyed Activity can still be
     * collected.
     */
    private static WeakReference<Activity> cachedActivity = null;
    /**
     * Set on the first unset-type lookup, so the four-engine probe runs at most once per process.
     */
    private static boolean triedFallback = false;

    /**
     * Only affects lookups made while the cache is empty, because getActivity skips the switch
     * whenever a cached Activity is still reachable.
     */
    public static void setGameType(int type) {
        gameType = type;
    }

    private static Activity findUnityActivity() {
        try {
            Object curAct = CrashSightStrategy.ReflectionHelper.getStaticField("com.unity3d.player.UnityPlayer", "currentActivity", null);
            // Rejects a value that is not an Activity, so the cast below cannot throw.
            if (curAct != null && curAct instanceof Activity) {
                return (Activity) curAct;
            }
        } catch (Exception e) {
            Log.w("[CrashSight]", "Failed to get activity of Unity.");
        }

        return null;
    }

    private static Activity findCocosActivity() {
        try {
            Object curAct = CrashSightStrategy.ReflectionHelper.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxActivity", "getContext", null);
            if (curAct != null && curAct instanceof Activity) {
                return (Activity) curAct;
            }
        } catch (Exception e) {
            Log.w("[CrashSight]", "Failed to get activity of Cocos.");
        }

        return null;
    }

    private static Activity findUe4Activity() {
        try {
            Object curAct = CrashSightStrategy.ReflectionHelper.invokeStaticMethod("com.epicgames.ue4.GameActivity", "Get", null);
            if (curAct != null && curAct instanceof Activity) {
                return (Activity) curAct;
            }
        } catch (Exception e) {
            Log.w("[CrashSight]", "Failed to get activity of Unreal.");
        }

        return null;
    }

    private static Activity findUnrealActivity() {
        try {
            Object curAct = CrashSightStrategy.ReflectionHelper.invokeStaticMethod("com.epicgames.unreal.GameActivity", "Get", null);
            if (curAct != null && curAct instanceof Activity) {
                return (Activity) curAct;
            }
        } catch (Exception e) {
            Log.w("[CrashSight]", "Failed to get activity of Unreal.");
        }

        return null;
    }

    public static Activity getActivity() {
        // A lookup runs both before any Activity has been found and after the weakly held one has
        // been collected.
        if (cachedActivity == null || cachedActivity.get() == null) {
            Activity result = null;

            switch (gameType) {
                case 1:
                    result = findCocosActivity();
                    break;
                case 2:
                    result = findUnityActivity();
                    break;
                case 3:
                    Log.w("[CrashSight]", "trying :com.epicgames.ue4.GameActivity");

                    result = findUe4Activity();
                    break;
                case 4:
                    Log.w("[CrashSight]", "trying :com.epicgames.unreal.GameActivity");

                    result = findUnrealActivity();
                    break;
                default:
                    Log.w("[CrashSight]", "Game type has not been set.");

                    // After the first failed probe, this branch leaves result null. Later calls
                    // with an unset type then return null unless an Activity was already cached.
                    if (!triedFallback) {
                        triedFallback = true;

                        Log.w("[CrashSight]", "Trying :com.epicgames.ue4.GameActivity");

                        result = findUe4Activity();

                        if (result == null) {
                            Log.w("[CrashSight]", "Trying :com.epicgames.unreal.GameActivity");
                            result = findUnrealActivity();

                            if (result == null) {
                                Log.w("[CrashSight]", "Trying :com.unity3d.player.UnityPlayer");
                                result = findUnityActivity();

                                if (result == null) {
                                    Log.w("[CrashSight]", "Trying :org.cocos2dx.lib.Cocos2dxActivity");
                                    result = findCocosActivity();
                                }
                            }
                        }
                    }

                    break;
            }

            // A failed lookup leaves the cache as it was, and that cache is empty or cleared at
            // this point.
            if (result != null) {
                cachedActivity = new WeakReference<>(result);
            }
        }

        // For example, type 2 with no Unity class present gives a null result, so this returns
        // null.
        return cachedActivity != null ? cachedActivity.get() : null;
    }
}
