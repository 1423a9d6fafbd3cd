/*
 * Connects the SDK to an optional IM customer-service module reached by reflection through a class
 * name held as a string. Most entry points first read the im_flag common property through
 * bCheckIMState and return at once when it is off. They then invoke the matching PDCSM method only
 * if ClassUtils.findMethod reports it for the same arguments and parameter types, and otherwise
 * log at debug level. onWebViewCallIMStart skips the flag check, and onCallCustomerServiceWeb uses
 * no reflection at all and opens a web view instead. The class holds no state besides the class
 * name.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.CustomServiceWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

/**
 * @类型: class
 * @功能: pd IM客服接入
 */
public class PDCustomerServicePlugin {

    /**
     * Target class for every reflective call here. Because it is kept as a string, the IM module
     * can be absent without breaking compilation.
     */
    private static String PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME = "com.obvanix.sdk.third.csm.impl.CustomerServiceImpl";

    /**
     * Logs at info level each time IM is found off, so every wrapped call made while IM is
     * disabled adds one log line.
     */
    public static Boolean bCheckIMState(Activity activity){

        Boolean bEnable = true;
        // Only the exact value "0" disables IM, and any other value keeps it enabled.
        if (PropertiesUtil.getCommPro(activity,"im_flag").equals("0")){
            PlatformLog.i("PD IM 服务处于关闭状态");
            bEnable = false;
        }
        return  bEnable;
    }

    /**
     * isTest is an int here, unlike the boolean used by the crash plugin. It is passed through
     * unchanged, and the lookup names int.class as its type.
     */
    public static void init(Activity activity, int isTest){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMInit", new Object[] { activity, isTest},
                Activity.class,
                int.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMInit", new Object[] { activity, isTest},
                    Activity.class,
                    int.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void login(Activity activity){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogin", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogin", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void callCustomerService(Activity activity){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMCallCustomerService", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMCallCustomerService", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void logout(Activity activity){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogout", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMLogout", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void addCustomerServiceListen(Activity activity, PDCsmCallback pdCsmCallback){
        if (bCheckIMState(activity) == false){
            return;
        }
        // The callback is passed to the module as given, with PDCsmCallback.class as its declared
        // type. removeCustomerServiceListen passes its callback the same way.
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMAddCustomerServiceListen", new Object[] { activity, pdCsmCallback},
                Activity.class, PDCsmCallback.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMAddCustomerServiceListen", new Object[] { activity, pdCsmCallback},
                    Activity.class, PDCsmCallback.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void removeCustomerServiceListen(Activity activity,PDCsmCallback pdCsmCallback){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMRemoveCustomerServiceListen", new Object[] { activity, pdCsmCallback},
                Activity.class, PDCsmCallback.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMRemoveCustomerServiceListen", new Object[] { activity, pdCsmCallback},
                    Activity.class, PDCsmCallback.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void switchUser(Activity activity){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMSwitchUser", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMSwitchUser", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    // 生命周期
    public static void onResume(Activity activity){
        // The lifecycle forwards check the IM flag like the other calls, so when IM is off the
        // module gets no resume or pause.
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMResume", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMResume", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    public static void onPause(Activity activity){
        if (bCheckIMState(activity) == false){
            return;
        }
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMPause", new Object[] { activity},
                Activity.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMPause", new Object[] { activity},
                    Activity.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    // h5 调用SDK接口
    public static void onWebViewCallIMStart(String strMsg){
        // Unlike the other forwards, this has no im_flag check. An H5 message reaches the module
        // whenever the method is found, even with IM turned off.
        if (ClassUtils.findMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMWebViewCallIMStart", new Object[] { strMsg},
                String.class)) {
            ClassUtils.invokeMethod(PD_THIRD_PLUGIN_CUSTOMER_PKG_NAME, "PDCSMWebViewCallIMStart", new Object[] { strMsg},
                    String.class);
        } else {
            PlatformLog.d("PD IM 模块没有导入");
        }
    }

    // 客服中心
    public static void onCallCustomerServiceWeb(Activity activity){
        // Opens the customer service page in a web view backed by a CustomServiceWebviewBaseImpl.
        // It neither reads im_flag nor uses the IM module, so it does not depend on that module
        // being present.
        PlatformBaseWebActivity.CreateWebView(activity, new CustomServiceWebviewBaseImpl(), false);
    }
}
