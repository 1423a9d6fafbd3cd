/*
 * Forwards push-notification calls, mostly Activity lifecycle and account events, to an optional
 * push module reached by reflection through a class name held as a string. Every method first
 * reads the push_flag common property through bCheckPushState and returns at once when it is off.
 * Then, if ClassUtils.findMethod reports the PDPush method for the given arguments and parameter
 * types, ClassUtils.invokeMethod calls it; otherwise a debug line is logged. onPushgetPushToken is
 * the only method that returns a value: a token string that stays empty when push is off or the
 * module method is not found. No state is kept between calls.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 * @类型: class
 * @功能: 推送服务接入
 */
public class PDPushServicePlugin {
    /**
     * Target class for all reflective push calls. Because it is a string, the push module can be
     * left out without breaking compilation.
     */
    private static String PD_THIRD_PLUGIN_PUSH_PK_NAME = "com.obvanix.sdk.third.push.impl.PushAccessImpl";

    /**
     * Takes a Context, so both the Context that onPushInit receives and the Activity that the
     * other methods receive can be passed in.
     */
    public static Boolean bCheckPushState(Context context){
        Boolean bEnable = true;
        // Only the exact value "0" disables push, and any other value leaves it enabled. Each call
        // made while push is disabled logs one info line.
        if (PropertiesUtil.getCommPro(context,"push_flag").equals("0")){
            PlatformLog.i("Push 服务处于关闭状态");
            bEnable = false;
        }
        return bEnable;
    }

    /**
     * Accepts a Context rather than an Activity and forwards isTest as an int, with int.class as
     * the declared parameter type.
     */
    public static void onPushInit(Context context, int isTest){
        if (bCheckPushState(context) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushInit", new Object[]{context, isTest},
                Context.class, int.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushInit", new Object[]{context, isTest},
                    Context.class, int.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushResume(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushResume", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushResume", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushPause(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushPause", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushPause", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    /**
     * Like resume and pause, the stop and destroy forwards pass only the activity, so the module
     * receives nothing else from them.
     */
    public static void onPushStop(Activity activity){
        if (bCheckPushState(activity)==false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushStop", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushStop", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushDestroy(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushDestroy", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushDestroy", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        if (bCheckPushState(activity) == false){
            return;
        }
        // Passes the activity result on in the order requestCode, resultCode, data, matching the
        // declared types Activity, int, int, Intent.
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushActivityResult", new Object[]{activity,
                requestCode, resultCode, data}, Activity.class, int.class, int.class, Intent.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushActivityResult", new Object[]{activity,
                    requestCode, resultCode, data}, Activity.class, int.class, int.class, Intent.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushlogin(Activity activity, boolean firstStart){
        if (bCheckPushState(activity) == false){
            return;
        }
        // firstStart is passed to PDPushLogin unchanged as a primitive boolean.
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogin", new Object[]{activity, firstStart},
                Activity.class, boolean.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogin", new Object[]{activity, firstStart},
                    Activity.class, boolean.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }

    }

    public static void onPushgameStarted(Activity activity, ChannelGameInfo gameInfo){
        if (bCheckPushState(activity) == false){
            return;
        }
        // The game info object is handed to the module as given, and nothing here inspects it.
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGameStarted", new Object[]{activity, gameInfo},
                Activity.class, ChannelGameInfo.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGameStarted", new Object[]{activity, gameInfo},
                    Activity.class, ChannelGameInfo.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushlogout(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogout", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushLogout", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushexit(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushExit", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushExit", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static void onPushonRestart(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushRestart", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushRestart", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    /**
     * Local notifications are cleared only through the module, so when push is off or the module
     * is missing nothing is cleared.
     */
    public static void onPushclearLocalNotifications(Activity activity){
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushClearLocalNotifications", new Object[]{activity},
                Activity.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushClearLocalNotifications", new Object[]{activity},
                    Activity.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    // 增加本地推送
    public static void onPushaddLocalNotification(Activity activity, Bundle config){
        // config is passed on as a Bundle unchanged, and this method reads none of its keys.
        if (bCheckPushState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushAddLocalNotification", new Object[]{activity, config},
                Activity.class, Bundle.class)){
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushAddLocalNotification", new Object[]{activity, config},
                    Activity.class, Bundle.class);
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
    }

    public static String onPushgetPushToken(Activity activity){
        // Starts as an empty string, so every path that does not reach the module returns an empty
        // string rather than null.
        String strPushToken = "";
        if (bCheckPushState(activity) == false){
            return strPushToken;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGetPushToken", new Object[]{activity},
                Activity.class)){
            // The module's return value is turned into text with toString, so whatever object the
            // module returns becomes the token string.
            strPushToken = ClassUtils.invokeMethod(PD_THIRD_PLUGIN_PUSH_PK_NAME, "PDPushGetPushToken", new Object[]{activity},
                    Activity.class).toString();
            return strPushToken;
        }else {
            PlatformLog.d("PDPush 模块没有导入");
        }
        // Reached only when the module method was not found, so the token is still empty here.
        return strPushToken;
    }
}
