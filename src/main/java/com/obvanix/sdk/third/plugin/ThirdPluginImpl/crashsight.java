/*
 * Connects the CrashSight crash reporter to the platform's plugin lifecycle. init reads the app id
 * and server URL from the common properties and stops if the app id is empty. Otherwise it loads
 * the native library and builds a UserStrategy whose callbacks add UQMCrash text and binary
 * attachments to each report. It then starts CrashReport with a "versionName_versionCode" app
 * version. gameStarted later tags reports with the channel id from the config that init stored and
 * with the game uid, so init must run first; nearly every other interface method is empty.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravovik.crashsight.core.api.CrashSightPlatform;
import com.dravovik.crashsight.core.api.crash.UQMCrash;
import com.dravovik.crashsight.core.tools.NDKHelper;
import com.dravovik.crashsight.crashreport.CrashReport;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

public class crashsight implements ThirdPluginlAccessible, AnalysisAccessible {
    /**
     * Used only when the crashsight_serverurl property is empty or absent.
     */
    private static final String Default_Server_url = "https://android.crashsight.wetest.net/pb/async";
    private String mCrashSightAppId = "";
    private String mCrashServerUrl = "";
    private boolean isDebug = false;
    private Activity mActivity;
    /**
     * Static, so it is shared by every instance; gameStarted reads the channel id from it.
     */
    static PlatformConfig mPlatformConfig;

    @Override
    public void init(Activity activity, PlatformConfig config) {
        PlatformLog.d("crashsight  init ()->start");
        mActivity = activity;
        mPlatformConfig = config;
        mCrashSightAppId = PropertiesUtil.getCommPro(activity, "crashsight_appid");
        mCrashServerUrl = PropertiesUtil.getCommPro(activity, "crashsight_serverurl");
        // With no app id nothing is registered with CrashReport, but the config and activity
        // stored above remain set.
        if (TextUtils.isEmpty(mCrashSightAppId)) {
            PlatformLog.e("crashsight crashsight_appid \u4e3anull");
            return;
        }


        if (TextUtils.isEmpty(mCrashServerUrl)) {
            mCrashServerUrl = Default_Server_url;
            PlatformLog.e("crashsight crashsight_serverurl \u4e3anull\u4f7f\u7528\u9ed8\u8ba4\u7684");
        }

        // Only the exact value "1" turns debug mode on; "true" or "01" leave it false. The flag is
        // passed to initCrashReport.
        isDebug = PropertiesUtil.getCommPro(mActivity, "debug_mode").equals("1");
        // The server URL is set before initCrashReport so the reporter uses it from the start.
        CrashReport.setServerUrl(mCrashServerUrl);

        // This checks the activity known to CrashSightPlatform, not the activity passed in; if it
        // is null, no strategy is built and reporting is never started.
        Context context = CrashSightPlatform.getActivity();
        if (context != null) {
            // The strategy and the init call depend on the native library; if loading fails, only
            // an error is logged.
            boolean so = NDKHelper.loadSO();
            if (so) {
                PlatformLog.e("CrashSightCore.so is loaded successfully");
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
                // Attach extra text and binary data to crash reports
                strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                    @Override
                    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                        Map<String, String> maps = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                        if (maps == null) {
                            maps = new HashMap<String, String>();
                        }
                        try {
                            String extraMessage = UQMCrash.attachmentMessageForException(crashType);
                            if (extraMessage.length() > 0) {
                                PlatformLog.d("CrashSight extra message report ok, message : " + extraMessage);
                                maps.put("extmsg", extraMessage);
                            } else {
                                PlatformLog.d("CrashSight extra message is empty");
                            }
                        } catch (Exception e) {
                            PlatformLog.e("onCrashHandleStart extra message report error, message : " + e.getMessage());
                        }
                        return maps;
                    }

                    @Override
                    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                        byte[] data = null;
                        try {
                            data = UQMCrash.attachmentForException(crashType);
                            if (data != null && data.length > 0) {
                                PlatformLog.d("CrashSight extraBinaryMessage data report ok");
                            } else {
                                PlatformLog.d("CrashSight extraBinaryMessage data is empty");
                                data = null;
                            }
                        } catch (Exception e) {
                            PlatformLog.e("onCrashHandleStart2GetExtraData exception, message : " + e.getMessage());
                        }
                        return data;
                    }
                });


                // For example, name "1.2.0" and code 45 give "1.2.0_45". A missing name gives
                // "0_45", and a failed package lookup gives "_0", because the name helper then
                // returns "".
                CrashReport.setAppVersion(mActivity, getAppVersionName(activity) + "_" + getAppVersionCode(activity));
                // The application context is passed here, not the activity itself.
                CrashReport.initCrashReport(mActivity.getApplicationContext(), mCrashSightAppId, isDebug, strategy);
                PlatformLog.d("crashsight  init ()->finish");
            } else {
                PlatformLog.e("CrashSightCore.so is loaded failed");
            }
        } else {
            PlatformLog.e("CrashSight platform get activity failed.");
        }
    }

    //应用的version code
    private int getAppVersionCode(Context context) {
        // Stays 0 if the package lookup throws; the exception is swallowed and only the value is
        // logged.
        int versionCode = 0;
        try {
            //取得包管理器
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    //当前包名
                    context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {

        }
        PlatformLog.d("crashsight  getAppVersionCode():" + versionCode);
        return versionCode;
    }

    //应用的version name
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            //取得包管理器
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    //当前包名
                    context.getPackageName(), 0);
            versionName = info.versionName;
            // A null or empty versionName becomes "0". A thrown exception skips this and leaves
            // "".
            if (versionName == null || versionName.length() <= 0) {
                versionName = "0";
            }

        } catch (Exception e) {

        }
        PlatformLog.d("crashsight  getAppVersionName():" + versionName);
        return versionName;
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

    //覆盖设置userId
    @Override
    public void gameStarted(Activity activity, ChannelGameInfo info) {
        // Any exception, such as a null info or an init that never stored the config, is printed
        // and swallowed. The channel and user id then stay unset and nothing reaches the caller.
        try {
        PlatformLog.d("crashsight gameStarted()");
        //设置渠道信息
        CrashReport.setAppChannel(activity.getApplicationContext(), mPlatformConfig.getChannelId());
        //上报 gameUid 信息
        CrashReport.setUserId(info.getGameUid());
        PlatformLog.d("crashsight gameStarted(2)");
        }catch (Exception e){
            e.printStackTrace();
        }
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
        // Only logs its arguments; no ext data is handled and the result is always null.
        PlatformLog.d("crashsight doSetExtData start data:" + extData + "type :" + callid);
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
}
