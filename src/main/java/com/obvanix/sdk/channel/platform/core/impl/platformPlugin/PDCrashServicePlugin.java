/*
 * Connects the SDK to an optional crash-reporting module that is reached only by reflection,
 * through a class name held as a string. Each entry point first checks the bugly_flag common
 * property. It then invokes the named method through ClassUtils.invokeMethod only when
 * ClassUtils.findMethod reports it for the same arguments and parameter types, and otherwise logs
 * when isTest is set. init and reportUserInfo share no state beyond the class name.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.content.Context;
import android.util.Log;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

/**
 * @类型: class
 * @功能: pd 崩溃监控接入
 */
public class PDCrashServicePlugin {
    /**
     * Class name used by both reflective calls. No code here references the class directly, so
     * this file compiles without the crash module.
     */
    private static String PD_THIRD_PLUGIN_CRASH_PKG_NAME = "com.obvanix.sdk.third.crash.impl.CrashServiceImpl";
    
    public static Boolean bCheckCrashState(Context context, boolean isTest){
        Boolean bEable = true;
        // Only the exact value "0" turns crash monitoring off, and any other value leaves it on.
        // isTest only decides whether the off state is logged.
        if (PropertiesUtil.getCommPro(context,"bugly_flag").equals("0")){
            if (isTest){
                Log.i("platform\u00a0handle", "PD Crash 监控服务处于关闭状态");
            }
            bEable = false;
        }
        return bEable;
    }

    public static void init(Context context, boolean isTest) {
        if (bCheckCrashState(context, isTest) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashInit", new Object[] { context, isTest},
                Context.class,
                boolean.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashInit", new Object[] { context, isTest},
                    Context.class,
                    boolean.class);
        } else {
            if (isTest){
                Log.i("platformchandle", "PD Crash 模块没有导入");
            }
        }
    }

    /**
     * Unlike init, this does not forward isTest to the module. Here isTest only controls the log
     * line in this method and in bCheckCrashState.
     */
    public static void reportUserInfo(Context context, boolean isTest, ChannelGameInfo gameInfo, PlatformConfig config) {
        if (bCheckCrashState(context, isTest) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashReportInfo", new Object[] { context, gameInfo, config},
                Context.class, ChannelGameInfo.class,
                PlatformConfig.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CRASH_PKG_NAME, "PDCrashReportInfo", new Object[] {context, gameInfo, config},
                    Context.class, ChannelGameInfo.class,
                    PlatformConfig.class);
        } else {
            if (isTest) {
                Log.i("platformchandle", "PD Crash 模块没有导入");
            }
        }
    }
}
