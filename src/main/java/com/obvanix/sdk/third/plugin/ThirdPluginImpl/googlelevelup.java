/*
 * Connects Play Games achievements and player event stats to the platform plugin interface. init
 * only stores the config and activity. UnlockAchievement and ReportLevelUpGameData need that
 * stored activity to get Play Games clients, so init must run first. An achievement of type 1 is
 * unlocked outright and type 2 is incremented by a step count. Each result comes back
 * asynchronously through PlatformCallbackHandle.callbackUnlockAchievement, with a JSON payload on
 * success or an empty string on failure. ReportLevelUpGameData turns a flat JSON object into typed
 * event properties, records the event and asks for an upload. Every lifecycle callback is empty.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.Iterator;

import org.json.JSONObject;

public class googlelevelup implements ThirdPluginlAccessible, AnalysisAccessible {
    static PlatformConfig mPlatformConfig;
    /**
     * Set by init; both achievement paths and event reporting get their Play Games clients from
     * this activity.
     */
    private Activity mActvity;

    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("googlelevelup  init ()->start");
        mPlatformConfig = config;
        mActvity = activity;
        PlatformLog.d("googlelevelup  init ()->finish");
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
    public void onPrintAdGameEvent(Activity activity, String eventName, String map) {

    }

    @Override
    public void onCallAnysis(int code, Object args) {

    }

    //{"achievementId":"","isFinish":true}
    public void UnlockAchievement(final String eventId, int achievementType, int incrementNum) {
        // Only types 1 and 2 are handled; any other achievementType does nothing, and no callback
        // is sent to the caller.
        PlatformLog.d(" UnlockAchievement()---" + eventId + ",achievementType-" + achievementType + ",incrementNum-" + incrementNum);
        // Unlock the event if it's NOT a step based achievement
        if (achievementType == 1) {
            // The unlock path ignores incrementNum.
            useUnlock(eventId);
        } else if (achievementType == 2) {
            // Increment if it is a step based achivement
            useIncrement(eventId, incrementNum);
        }
        PlatformLog.d(" UnlockAchievement()---");
    }

    private void useUnlock(final String eventId) {
        // The success and failure listeners each send one callback. A throwable raised while
        // getting the client or starting the task is also reported as FAILED, so every path ends
        // in one callback.
        Task<Void> tt;
        try {
            tt = PlayGames.getAchievementsClient(mActvity).unlockImmediate(eventId);
            tt.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    //成功
                    PlatformLog.d(" UnlockAchievement(1) onSuccess");
                    // On a plain unlock the achievement counts as finished, for example
                    // {"achievementId":"ach_1","isFinish":true}.
                    PlatformCallbackHandle.callbackUnlockAchievement(Result.SUCCESS, toJsonStr(eventId, true));

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    //失败
                    PlatformLog.d(" UnlockAchievement(1) onFailure:" + e.getMessage());
                    // Failure sends an empty string, not JSON; the exception message is only
                    // logged.
                    PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
        }
    }

    private void useIncrement(final String eventId, int incrementNum) {
        // Same callback scheme as useUnlock, but the task's Boolean result goes to the caller as
        // isFinish.
        Task<Boolean> booleanTask;
        try {
            booleanTask = PlayGames.getAchievementsClient(mActvity).incrementImmediate(eventId, incrementNum);
            booleanTask.addOnSuccessListener(new OnSuccessListener<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    //成功
					PlatformLog.d(" UnlockAchievement(2) onSuccess");
                    // aBoolean is true when this increment completed the achievement; for example,
                    // stepping 1 of a 5-step achievement from 3 gives false.
                    PlatformCallbackHandle.callbackUnlockAchievement(Result.SUCCESS, toJsonStr(eventId, aBoolean));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    //失败
					PlatformLog.d(" UnlockAchievement(2) onFailure:" + e.getMessage());
                    PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            PlatformCallbackHandle.callbackUnlockAchievement(Result.FAILED, "");
        }
    }

    /**
     * Builds {"achievementId":..., "isFinish":...}; if a JSON put fails, the error is printed and
     * "" is returned.
     */
    private String toJsonStr(String eventId, boolean isFinish) {
        String reseult = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("achievementId", eventId);
            jsonObject.put("isFinish", isFinish);
            reseult = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reseult;
    }

    /**
     * Records a Play Games event, e.g. map = {"key1": "value1", "key2": 100, "key3": true}
     * @param event event name
     * @param map JSON object whose entries become the event's properties
     */
    public void ReportLevelUpGameData(String event, String map) {
        // map must be a JSON object string. A parse failure, or any error while building or
        // recording, is logged, and no event is recorded.
        PlatformLog.d("googlelevelup ReportLevelUpGameData:"+event+","+map);
        try {
            PlayerGameEvent.Builder playerGameEvent =new PlayerGameEvent.Builder(event);
            JSONObject jsonObject = new JSONObject(map);
            // Keys come from org.json, which gives integers that fit in an int as Integer, larger
            // ones as Long and decimals as Double. For example,
            // {"key2":100,"key4":3000000000,"key5":1.5} yields Integer, Long and Double values.
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jsonObject.get(key);
                // org.json returns JSONObject.NULL for a JSON null, not Java null. Such values,
                // like nested objects and arrays, fall through to the final branch and are skipped
                // with an error log.
                if (value != null) {
                    if (value instanceof String) {
                        playerGameEvent.addProperty(key, (String)value);
                    } else if (value instanceof Integer) {
                        // Integer values go through getInt, which reads the same number as value.
                        playerGameEvent.addProperty(key, jsonObject.getInt(key));
                    } else if (value instanceof Long) {
                        playerGameEvent.addProperty(key, (Long)value);
                    } else if (value instanceof Double) {
                        playerGameEvent.addProperty(key, (Double)value);
                    } else if (value instanceof Boolean) {
                        playerGameEvent.addProperty(key, (Boolean)value);
                    } else {
                        PlatformLog.e("ReportLevelUpGameData:"+key+",value1:"+value+"\u4e0d\u5904\u7406");
                    }
                }
            }
            PlayerGameEvent build = playerGameEvent.build();
            GameStatsClient gameStatsClient = PlayGames.getGameStatsClient(mActvity);
            // The event is recorded and an upload is requested right away, instead of waiting for
            // the client's own batching.
            gameStatsClient.recordEvent(build);
            gameStatsClient.requestEventsUpload();
            PlatformLog.d("googlelevelup ReportLevelUpGameData2");
        }catch (Exception e){
            e.printStackTrace();
            PlatformLog.e("ReportLevelUpGameData error:"+e.getMessage());
        }

    }


}
