/*
 * Takes each call a game makes into the SDK and passes it on to a channel object created from a
 * class name, to the plugin managers and to network helpers, then reports results back through
 * PlatformCallbackHandle. Startup is a chain. init loads the config and creates the channel, then
 * a privacy check and an optional permission request gate sdkInit. sdkInit sets up plugins, MBI
 * and networking, fetches server properties, checks the HTTP key and runs the update flow, and
 * only then does initAfterUpdate call the channel's init and report success. Optional channel
 * features are looked up by reflection, with a fallback when they are missing.
 */
package com.obvanix.sdk.channel.platform.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.ReflectResultToGame;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.OnBaseCallBack;
import com.obvanix.sdk.channel.platform.core.callback.OnCheckBillingValuesCallback;
import com.obvanix.sdk.channel.platform.core.callback.OnCreateOrderCallBack;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.BBSWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.QuestionWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.UserDefinedWebviewBaseImpl;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCrashServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCustomerServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDPushServicePlugin;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDThirdPluginManager;
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.VoiceServicePlugin;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.BasePluginCallback;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessibleLifecycleMethod;
import com.obvanix.sdk.channel.platform.interfaces.GameAccessible;
import com.obvanix.sdk.channel.platform.interfaces.LifeCycleAble;
import com.obvanix.sdk.channel.platform.interfaces.PdHttpKeyInterface;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.network.NetworkPlatform;
import com.obvanix.sdk.channel.platform.network.core.network.NetworkCenter;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.error.HandleError;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.network.impl.ErrorParsableImpl;
import com.obvanix.sdk.channel.platform.network.impl.RequestHeadersImpl;
import com.obvanix.sdk.channel.platform.network.impl.ResultParserImpl;
import com.obvanix.sdk.channel.platform.networkv2.HttpRequestBase;
import com.obvanix.sdk.channel.platform.networkv2.StaloneServiceRequest;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.tools.ActCodeUtils;
import com.obvanix.sdk.channel.platform.tools.AdeventUtils;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.DeepLinkHandleUtils;
import com.obvanix.sdk.channel.platform.tools.DesUtil;
import com.obvanix.sdk.channel.platform.tools.EuCountryUtils;
import com.obvanix.sdk.channel.platform.tools.FWLUtil;
import com.obvanix.sdk.channel.platform.tools.GlobalPublishUtil;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PayWithLimitUtils;
import com.obvanix.sdk.channel.platform.tools.PermissionCheckUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.PrivacyProtocolUtil;
import com.obvanix.sdk.channel.platform.tools.PropertiesUtil;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.PDShareUtils;
import com.obvanix.sdk.channel.platform.tools.SignalManagerUtils;
import com.obvanix.sdk.channel.platform.tools.SinglePlayerGameUtils;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;
import com.obvanix.sdk.channel.platform.tools.UnionPrivacyPolicyUtil;
import com.obvanix.sdk.channel.platform.tools.outcutUtils.NotchScreenManager;
import com.obvanix.sdk.channel.platform.ui.Update.Fragment.OnUpdateCallback;
import com.obvanix.sdk.channel.platform.ui.Update.PDPlatformUpdateManager;
import com.obvanix.sdk.channel.platform.ui.activity.BBSWebActivity;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;
import com.obvanix.sdk.mbi.callback.MBICallBack;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * sdk 游戏侧接口实现类, 将游戏的调用分发给渠道实现以及各平台插件
 */
public class GameAccessImpl implements GameAccessible, LifeCycleAble {

    //渠道接口实现类名字
    public static String GAMEACCESSIMPPKGNAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";
    /**
     * Holds the same class name as GAMEACCESSIMPPKGNAME above. Platfrominit builds the channel
     * from this field, while most reflective lookups below use the other one. Both are non-final
     * statics, so reassigning one leaves the other unchanged.
     */
    public static String GAME_ACCESS_IMP_PKG_NAME = "com.obvanix.sdk.platform.impl.ChannelAccessImpl";
    /**
     * Set in init and read by later callbacks, by the update chain and by every voice method in
     * place of the Activity passed to them.
     */
    private Activity myActivity;
    /**
     * Stays null until Platfrominit loads the channel class. Almost every forwarding method below
     * calls it directly, so they rely on a successful Platfrominit.
     */
    private ChannelAccessible channelAccessible;
    /**
     * Filled by Platfrominit from PlatformConfig.build, and null before then or when that build
     * returns null.
     */
    private PlatformConfig platformConfig;
    /**
     * Rebuilt by sdkInit from the comma-separated plugin names and then handed to
     * PDThirdPluginManager, which performs the per-plugin calls.
     */
    private ArrayList<ThirdPluginlAccessible> thirdPluginList = new ArrayList<>();
    //第三方插件空实现和平台实现的类名
    public String THIRDPLUGIN_EMPTYIMPL_NAME = "com.obvanix.sdk.channel.platform.core.impl.base.ThirdPluginEmptyImpl";
    /**
     * Passed to ClassUtils.createNewInstance together with THIRDPLUGIN_EMPTYIMPL_NAME and each
     * configured plugin name when sdkInit builds thirdPluginList.
     */
    public String THIRDPLUGIN_IMPL_NAME = "com.obvanix.sdk.third.plugin.ThirdPluginImpl";
    /**
     * Static and assigned in init. Its getString returns a resource id that callers resolve
     * through an Activity or its Resources, as in the permission prompts and pay error dialogs.
     */
    private static ResourcesUtil mResourcesUtil;
    /**
     * Static, so it outlives any one instance. getDeepLinkData overwrites it only with a non-empty
     * query, and handleDeepLinkData hands it to the game.
     */
    private static String deepLinkData = "";

    /**
     * Runs the synchronous part of startup; the rest carries on in callbacks. The FWL, resource,
     * permission and language helpers are set up before Platfrominit, and GlobalPublishUtil after
     * it. The privacy check then decides whether startup goes on: success leads to
     * getInitNeedPermission, while failure or cancel finishes the activity and ends the process.
     * DeepLinkHandleUtils.init is called as soon as checkPolicy returns, before the user has
     * necessarily answered.
     */
    @Override
    public void init(Activity activity, boolean log) {
        PlatformLog.i("init() -> start");
        myActivity = activity;
        /**
         * 初始化FWL并启动线程
         */
        FWLUtil.initManger(activity);
        FWLUtil.startNativeThread();
        //初始化资源工具
        mResourcesUtil = ResourcesUtil.getInstance();
        // ResourcesUtil must be initialised before getInitNeedPermission and the pay error paths
        // resolve string ids through mResourcesUtil.
        ResourcesUtil.init(myActivity);
        PermissionCheckUtils.getInstance().initPermissionUtils(activity);
        LangueManager.initLangue(activity);
        // Platfrominit reports its own failure through callBackInit(FAILED) and returns. init does
        // not check the outcome and still runs the privacy check below.
        Platfrominit(myActivity);
        //初始化全球化工具
        GlobalPublishUtil.getInstance().init(activity);

        /**
         * 隐私弹框处理
         */
        UnionPrivacyPolicyUtil.getInstance().checkPolicy(activity, new BasePluginCallback() {
            @Override
            public void onSuccess(String res, int value) {
                PlatformLog.d("隐私弹窗onSuccess() " + res + "[" + value + "]");
                // The log flag is passed down through getInitNeedPermission into sdkInit.
                getInitNeedPermission(activity, log);
            }

            @Override
            public void onFailed(String res, int value) {
                PlatformLog.d("隐私弹窗onFailed() " + res + "[" + value + "]");
                // Failure and cancel both call System.exit(0) after finish(), so declining the
                // policy closes the whole app rather than only this activity.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onCancel(String res, int value) {
                PlatformLog.d("隐私弹窗onCancel() " + res + "[" + value + "]");
                activity.finish();
                System.exit(0);
            }
        });
        DeepLinkHandleUtils.getInstance().init(myActivity);
    }

    /**
     * Keeps the query part of the intent's data Uri. For example, a Uri ending in "?a=1&b=2"
     * stores "a=1&b=2". A null intent or Uri throws inside the try and is only logged, and an
     * empty query also leaves the previous deepLinkData in place.
     */
    private void getDeepLinkData(Intent intent) {
        try {
            Uri data = intent.getData();
            String param = data.getQuery();
            if (!TextUtils.isEmpty(param)) {
                deepLinkData = param;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.d("getDeepLinkData error " + e.getMessage());
        }
    }

    /**
     * 加载配置文件,校验屏幕方向并实例化渠道接口
     * Platfrominit()
     */
    private void Platfrominit(Activity activity) {
        //加载配置文件到内部变量
        PlatformLog.d("Platfrominit() ->start");
        // A null config means nothing further here can run. A ReflectResultToGame is registered
        // first so that callBackInit(FAILED) has a receiver, and the method returns with
        // channelAccessible still null.
        platformConfig = PlatformConfig.build(activity);
        if (platformConfig == null) {
            PlatformLog.e("platform param init failed,please check common.properties");
            OnHandleCallback callback = new ReflectResultToGame();
            PlatformCallbackHandle.setCallback(callback);
            PlatformCallbackHandle.callBackInit(Result.FAILED);
            return;
        }
        // Debug logging is on only when the configured debug mode is exactly 1. Any other value,
        // including 2, leaves it off.
        PlatformLog.setDebugLog(platformConfig.getDebugMode() == 1);

        //判断竖屏,或者横屏是否和当前activity一样
        Configuration configuration = activity.getResources().getConfiguration();
        // The current orientation is compared with the config. For example, a config flagged
        // landscape with the activity in portrait falls to the else branch and requests
        // SCREEN_ORIENTATION_LANDSCAPE. An undefined orientation also falls there.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && platformConfig.isLandscape()) {
            PlatformLog.d("this activity is fit landscape,go on !");
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && !platformConfig.isLandscape()) {
            PlatformLog.d("this activity is fit portrait,go on !");
        } else {
            PlatformLog.e("pd orientation is not fit ,change activity orientation");
            activity.setRequestedOrientation(platformConfig.isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The success path registers its own ReflectResultToGame and gives it the config before
        // InstanceCore stores it. Later PlatformCallbackHandle calls reach the game through this
        // object.
        OnHandleCallback callback = new ReflectResultToGame();
        PlatformCallbackHandle.setCallback(callback);
        callback.onPlatformConfig(platformConfig);
        //内部变量设置
        InstanceCore.setConfig(platformConfig);
        //初始化渠道接口
        try {
            // Class.forName plus newInstance needs the channel class on the classpath with an
            // accessible no-argument constructor. A missing class, a failed construction or a
            // failed cast all land in the catch, which reports FAILED and leaves channelAccessible
            // null.
            Class<?> gameAccessClass = Class.forName(GAME_ACCESS_IMP_PKG_NAME);
            channelAccessible = (ChannelAccessible) gameAccessClass.newInstance();
        } catch (Exception e) {
            PlatformLog.e(e);
            OnHandleCallback callback2 = new ReflectResultToGame();
            PlatformCallbackHandle.setCallback(callback2);
            PlatformCallbackHandle.callBackInit(Result.FAILED);
            return;
        }
        PlatformLog.d("Platfrominit() ->end");
    }

    /**
     * Reached only after the privacy and permission gates pass. It starts the customer service
     * plugin, builds and publishes the third-party plugins, starts MBI and NetworkCenter, and then
     * launches the asynchronous tail. That tail runs server properties, then the HTTP key check,
     * then doUpdate, then initAfterUpdate, and only the last step reports init success.
     */
    private void sdkInit(Activity activity, boolean log) {
        PlatformLog.d("sdkInit() ->start");

        onDoCSMInit(activity);
        // A comma-separated list read from the common properties. For example, "a,b" yields two
        // plugin instances, in that order. Split does not trim, so "a, b" passes " b" with its
        // leading space.
        String third_plugin_list = PropertiesUtil.getCommPro(activity, "platform_third_plugin_list");

        //instance third plugin
        thirdPluginList.clear();
        try {
            if (!TextUtils.isEmpty(third_plugin_list)) {
                String[] thirdNameList = third_plugin_list.split(",");
                for (String thirdName : thirdNameList) {
                    ThirdPluginlAccessible thirdPluginlAccessible = (ThirdPluginlAccessible) ClassUtils.createNewInstance(THIRDPLUGIN_IMPL_NAME, THIRDPLUGIN_EMPTYIMPL_NAME, thirdName);
                    thirdPluginList.add(thirdPluginlAccessible);
                }
            }
        } catch (Exception e) {
            // An exception stops the loop. Plugins created before it stay in the list and are
            // still published below.
            PlatformLog.e(e);
        }

        // The channel built by Platfrominit is made visible through InstanceCore here, and the pay
        // paths later fetch it back from there.
        InstanceCore.setChannelAccessible(channelAccessible);
        PDThirdPluginManager.getInstance().setThirdPluginlAccessibleArrayList(thirdPluginList);

        //初始化MBI sdk
        PlatformLog.i("cmbi", "init cmbi ->start");
        // MBI is started with fixed arguments. Its completion callback logs the SDK language as
        // the SDKgamelanguage event once MBI reports it is ready.
        MBIServiceManager.getInstance().init(activity, "NEWMBI", true, "1.0", new MBICallBack() {
            @Override
            public void onFinished() {
                PlatformLog.i("cmbi", " CMBI INIT IS OK");
                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "SDKgamelanguage", LangueManager.getSDKLangue(activity));
            }
        });
        PlatformLog.i("cmbi", "init cmbi ->end");
        //初始化网络SDK
        NetworkCenter.getInstance().initialize(activity, new RequestHeadersImpl(), new ResultParserImpl(), new ErrorParsableImpl());
        NetworkCenter.getInstance().configNetwork(platformConfig.getDebugMode() == 1, "platform network");
        // When platform_property_filename is not configured, checkBillingValues skips the server
        // request and goes straight on to the key check.
        String platform_filename = PropertiesUtil.getCommPro(activity, "platform_property_filename");
        // Only onHandlerFinish of the key check moves startup forward. The result and error
        // handlers are empty, so doUpdate runs once the key check finishes, whatever its outcome.
        checkBillingValues(platform_filename, platformConfig, new OnCheckBillingValuesCallback() {
            @Override
            public void onFinish() {
                NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                    @Override
                    public void onHandlerResult() {
                    }

                    @Override
                    public void onHandlerError() {
                    }

                    @Override
                    public void onHandlerFinish() {
                        doUpdate(myActivity);
                    }
                });
            }
        });
        PlatformLog.d("sdkInit() ->end");
    }

    /**
     * A non-empty filename starts the asynchronous server property request. An empty or missing
     * one calls onFinish at once on the calling thread, so both paths end in the same
     * continuation.
     */
    private void checkBillingValues(String platform_filename, PlatformConfig config, OnCheckBillingValuesCallback valuesCallback) {
        if (!TextUtils.isEmpty(platform_filename)) {
            checkPLatformProperty(platform_filename, config, valuesCallback);
        } else {
            PlatformLog.e("客户端没有配置服务器请求开关");
            valuesCallback.onFinish();
        }
    }

    /**
     * Reads request_permission_flag and treats a missing or empty value as "0". With "0", sdkInit
     * runs directly. Any other value, for example "1", first asks for the permission group named
     * by request_permission_type. Success then captures the deep link, runs sdkInit and, if the
     * notice flag is set, asks for notification permission. Refusal, or either settings outcome,
     * finishes the activity and ends the process.
     */
    private void getInitNeedPermission(Activity activity, boolean log) {
        String permission_type;
        String permission_flag;
        String permission_notice_flag;
        if (TextUtils.isEmpty(PropertiesUtil.getCommPro(activity, "request_permission_flag"))) {
            permission_flag = "0";
        } else {
            permission_flag = PropertiesUtil.getCommPro(activity, "request_permission_flag");
        }
        permission_type = PropertiesUtil.getCommPro(activity, "request_permission_type");
        permission_notice_flag = PropertiesUtil.getCommPro(activity, "request_permission_notication_flag");

        // equalsIgnoreCase makes "0" the only value that skips the startup request. Any other
        // text, even "false", triggers it.
        if (!permission_flag.equalsIgnoreCase("0")) {
            //启用提前权限申请功能
            String request_permission_type = permission_type;//使用配置的权限申请类型
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_all_tips")),
                    myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_all_warning")),
                    1987101403,
                    request_permission_type,
                    new PermissionCheckUtils.CheckLoginPermissionCallback() {
                        @Override
                        public void onSuccess(String messages) {
                            PlatformLog.d("checkAndrequestPermission res:" + messages);
                            // The launch intent's query is captured before sdkInit, so
                            // handleDeepLinkData can return it once init completes.
                            getDeepLinkData(activity.getIntent());
                            sdkInit(activity, log);
                            //检查是否需要申请推送权限
                            if (!TextUtils.isEmpty(permission_notice_flag)) {
                                checkNotifacation(activity);
                            }
                        }

                        @Override
                        public void onFailed(String messages) {
                            PlatformLog.d("checkAndrequestPermission res:" + messages);
                            myActivity.finish();
                            System.exit(0);
                        }

                        @Override
                        public void onPermissionSetting(String response, String message) {
                            myActivity.finish();
                            System.exit(0);
                        }

                        @Override
                        public void onPermissionSettingExit(String response, String message) {
                            myActivity.finish();
                            System.exit(0);
                        }
                    });

        } else {
            PlatformLog.e("授权开关未开启，直接调用sdk相关的init操作");
            sdkInit(activity, log);
        }
    }

    /**
     * Asks for notification permission at most once per install. The SharedPreferences key is
     * written before the request, so a denied or interrupted request is not shown again. Its
     * results are only logged and never stop startup.
     */
    private void checkNotifacation(Activity activity) {
        if (PlatformPropertySP.HasKeyFormSP(activity, "pdsdk_notication_flag")) {
            PlatformLog.e("已经申请过推送权限，不再提示");
        } else {
            //记录已申请标志并申请推送权限
            PlatformPropertySP.SetValueFormSP(activity, "pdsdk_notication_flag", "1");
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_notification_tips")),
                    myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_notification_warning")),
                    1987101301,
                    "notification",
                    new PermissionCheckUtils.CheckLoginPermissionCallback() {
                        @Override
                        public void onSuccess(String messages) {
                            PlatformLog.d("checkAndrequestPermission res:" + messages);
                        }

                        @Override
                        public void onFailed(String messages) {
                            PlatformLog.d("checkAndrequestPermission res:" + messages);
                        }

                        @Override
                        public void onPermissionSetting(String response, String message) {

                        }

                        @Override
                        public void onPermissionSettingExit(String response, String message) {

                        }
                    });
        }
    }

    /**
     * These three pass the configured debug mode to their plugins and need platformConfig from
     * Platfrominit. Customer service init runs from sdkInit and again with push init when a game
     * starts; voice init runs from gameStarted.
     */
    public void onDoPushInit(Activity activity) {
        PDPushServicePlugin.onPushInit(activity, platformConfig.getDebugMode());
    }

    public void onDoCSMInit(Activity activity) {
        PDCustomerServicePlugin.init(activity, platformConfig.getDebugMode());
    }

    public void onDoPDVoiceInit(Activity activity) {
        VoiceServicePlugin.PGVInit(activity, platformConfig.getDebugMode());
    }


    /**
     * Plain login is loginWithType with an empty type, which pdlogin turns into the channel's own
     * login method.
     */
    @Override
    public void login(final Activity activity, final boolean auto) {
        loginWithType(activity, "", auto);
    }

    /**
     * Gates login behind an optional permission request and then an EU country check. The channel
     * login happens only in the EU check's onSuccess. An EU failure is only logged, so the game
     * then gets no login callback from this method.
     */
    @Override
    public void loginWithType(final Activity activity, final String type, final boolean auto) {
        PlatformLog.d("login() -> start");
        String permission_flag;
        // A missing property becomes "1", so login goes straight to the EU check. An empty string
        // stays "", which is also not "0".
        if (PropertiesUtil.getCommPro(activity, "request_permission_flag") == null) {
            permission_flag = "1";
        } else {
            permission_flag = PropertiesUtil.getCommPro(activity, "request_permission_flag");
        }
        String permission_type = PropertiesUtil.getCommPro(activity, "request_permission_type");
        // Here the request is made only when the flag is "0". That is the opposite of
        // getInitNeedPermission, where "0" skips the startup request, so a "0" flag moves the
        // permission request from startup to login.
        if (permission_flag.equalsIgnoreCase("0")) {
            PermissionCheckUtils.getInstance().checkAndrequestPermissionWithType(myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_all_tips")),
                    myActivity.getResources().getString(mResourcesUtil.getString("pd_sdk_permission_all_warning")),
                    1987101405,
                    permission_type,
                    new PermissionCheckUtils.CheckLoginPermissionCallback() {
                        @Override
                        public void onSuccess(String messages) {
                            PlatformLog.d("登陆时授权成功[" + messages + "]");
                            EuCountryUtils.getInstance().checkEUCountry(activity, new OnHandleGPDRCallback() {
                                @Override
                                public void onSuccess() {
                                    PlatformLog.d("检查EU成功，开始调用登陆");
                                    pdlogin(activity,auto, type);

                                }

                                @Override
                                public void onFailed() {
                                    PlatformLog.d("检查EU失败");
                                }
                            });
                        }

                        // Choosing settings reports CANCEL to the game and plain refusal does the
                        // same. Leaving from the settings prompt finishes the activity without any
                        // login callback.
                        @Override
                        public void onPermissionSetting(String response, String message) {
                            PlatformCallbackHandle.callBackLogin(Result.CANCEL, new Bundle());
                        }

                        @Override
                        public void onPermissionSettingExit(String response, String message) {
                            myActivity.finish();
                        }

                        @Override
                        public void onFailed(String messages) {
                            PlatformCallbackHandle.callBackLogin(Result.CANCEL, new Bundle());
                            PlatformLog.d("登陆时授权失败[" + messages + "]");
                        }
                    });
        } else {
            EuCountryUtils.getInstance().checkEUCountry(activity, new OnHandleGPDRCallback() {
                @Override
                public void onSuccess() {
                    PlatformLog.d("检查EU成功，开始调用登陆");
                    pdlogin(activity,auto, type);
                }

                @Override
                public void onFailed() {
                    PlatformLog.d("检查EU失败");
                }
            });
        }
        // Logged as soon as the checks are started. The actual login happens later in the
        // callbacks above.
        PlatformLog.d("login() -> finish");

    }

    /**
     * An empty type calls the channel's login. Otherwise doLoginWithType(Activity, String,
     * Boolean) is looked up on the channel class by reflection, so the channel must declare it
     * with a Boolean wrapper parameter. If it is missing, only a log line is written and no login
     * callback follows.
     */
    public void pdlogin(Activity activity,Boolean auto,String type){
        if (TextUtils.isEmpty(type)) {
            channelAccessible.login(activity, auto);
        } else {
            PlatformLog.d("调用渠道快速登录");
            if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doLoginWithType",
                    new Object[]{activity, type, auto}, Activity.class, String.class, Boolean.class)) {
                ClassUtils.invokeMethodOnExistObject(channelAccessible,
                        GAMEACCESSIMPPKGNAME, "doLoginWithType", new Object[]{activity, type, auto},
                        Activity.class, String.class, Boolean.class);
            } else {
                PlatformLog.d("没有渠道分享实现");
            }
        }
        // Plugin and push login run after the channel call returns, in both branches, including
        // when no quick-login method was found.
        PDThirdPluginManager.getInstance().login(activity, auto);
        PDPushServicePlugin.onPushlogin(activity, auto);
    }

    /**
     * Clears the started flag that gameStarted sets, after the channel, plugins, push and customer
     * service have been told about the logout.
     */
    @Override
    public void logout(final Activity activity) {
        PlatformLog.d("logout() -> start");
        channelAccessible.logout(activity);
        PDThirdPluginManager.getInstance().logout(activity);
        PDPushServicePlugin.onPushlogout(activity);
        PDCustomerServicePlugin.logout(activity);
        InstanceCore.setHasGameStart(false);
        PlatformLog.d("logout() -> finish");
    }

    /**
     * Exit reaches the channel, the third-party plugins and push, but not customer service or
     * voice.
     */
    @Override
    public void exit(Activity activity) {
        PlatformLog.d("exit() -> start");
        channelAccessible.exit(activity);
        PDThirdPluginManager.getInstance().exit(activity);
        PDPushServicePlugin.onPushexit(activity);

        PlatformLog.d("exit() -> finish");
    }

    /**
     * Records the player's game info and then notifies everything that depends on it. gameInfo
     * must be non-null, since its toString is called first. InstanceCore gets the info before the
     * plugins restart, the deep link is handled, the MBI account is filled in, and the channel,
     * plugins and push are told. The forbidden-game check, voice init, crash report and ad events
     * follow.
     */
    @Override
    public void gameStarted(final Activity activity, ChannelGameInfo gameInfo) {
        PlatformLog.d("gameStarted() -> start-" + gameInfo.toString());

        //区服信息
        InstanceCore.setGameInfo(gameInfo);
        // The customer service and push plugins are set up again now that InstanceCore holds the
        // game info.
        checkStartGameProperty();
        // Stays true until logout clears it.
        InstanceCore.setHasGameStart(true);
        // A deep link captured at launch or through onNewIntent is acted on only from this point
        // on.
        DeepLinkHandleUtils.getInstance().handleDeepLinkAfterStartGame();
        // The outcome of this key check is ignored, since all three handlers are empty.
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            @Override
            public void onHandlerResult() {

            }

            @Override
            public void onHandlerError() {

            }

            @Override
            public void onHandlerFinish() {

            }
        });
        //MBI
        MBILogManager.mAccount.setAccountid(gameInfo.getGameUid());
        MBILogManager.mAccount.setRoleid(gameInfo.getRoleId());
        MBILogManager.mAccount.setUserid(gameInfo.getGameUid());
        MBILogManager.mAccount.setGamerealm(gameInfo.getServerId());
        // The account fields set just above, with the game uid used as both account id and user id
        // and the server id as realm, must be in place before these two logs are printed.
        MBILogManager.printLoginLog(activity);
        MBILogManager.printGabrielLog(activity);

        // The channel and plugins receive the same gameInfo object that InstanceCore now holds.
        channelAccessible.gameStarted(activity, gameInfo);
        PDThirdPluginManager.getInstance().gameStarted(activity, gameInfo);
        PDPushServicePlugin.onPushgameStarted(activity, gameInfo);
        PlatformLog.i("gameStart gameinfo is :" + gameInfo.toString());

        //检查游戏禁止状态
        doCheckGameForbidden(activity);
        PlatformLog.d("gameStarted() -> finish");
        // Voice init happens only here, after a game starts. The PGV methods below depend on it.
        onDoPDVoiceInit(activity);
        // The crash plugin's debug flag is true for any debug mode other than 0. That differs from
        // the logging switch in Platfrominit, which needs exactly 1.
        PDCrashServicePlugin.reportUserInfo(activity, platformConfig.getDebugMode() == 0 ? false : true, gameInfo, platformConfig);
        AdeventUtils.getInstance().gameStarted(activity, gameInfo);
    }

    /**
     * Uses myActivity from init rather than the activity passed to gameStarted.
     */
    private void checkStartGameProperty() {
        onDoCSMInit(myActivity);
        onDoPushInit(myActivity);
    }

    /**
     * Calls the channel first and then the third-party plugin manager. userCenter and floatWindow
     * below follow the same order.
     */
    @Override
    public void zdcCenter(Activity activity) {
        PlatformLog.d("zdcCenter() -> start");
        channelAccessible.zdcCenter(activity);
        PDThirdPluginManager.getInstance().zdcCenter(activity);
        PlatformLog.d("zdcCenter() -> finish");
    }

    @Override
    public void userCenter(Activity activity) {
        PlatformLog.d("userCenter() -> start");
        channelAccessible.userCenter(activity);
        PDThirdPluginManager.getInstance().userCenter(activity);
        PlatformLog.d("userCenter() -> finish");
    }

    @Override
    public void floatWindow(Activity activity, boolean show, int x, int y) {
        PlatformLog.d("floatWindow() -> start   show?" + show + "  x=" + x + "  y" + y);
        channelAccessible.floatWindow(activity, show, x, y);
        PDThirdPluginManager.getInstance().floatWindow(activity, show, x, y);
        PlatformLog.d("floatWindow() -> finish");
    }

    /**
     * Same order as the other account calls, and customer service is told as well, as in logout.
     */
    @Override
    public void switchUser(Activity activity) {
        PlatformLog.d("switchUser() -> start");
        channelAccessible.switchUser(activity);
        PDThirdPluginManager.getInstance().switchUser(activity);
        PDCustomerServicePlugin.switchUser(activity);
        PlatformLog.d("switchUser() -> finish");
    }

    /**
     * Waits for the HTTP key check and then requests the product list. The game hears back through
     * callBackProductData, unless the channel declares its own handler.
     */
    @Override
    public void goodsData(Activity activity) {
        PlatformLog.d("goodsData() -> start");
        /**
         * 获取商品数据
         */
        NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
            @Override
            public void onHandlerResult() {

            }

            @Override
            public void onHandlerError() {

            }

            @Override
            public void onHandlerFinish() {
                // On success the list's text goes either to the channel's
                // handleGoodsListData(String), when the channel class declares it, or to the game
                // through callBackProductData. It never goes to both. On error the game gets
                // FAILED with the error text, or "[]" when that is null.
                NetworkPlatform.getInstance().requestProductList(new OnNetworkCallBack<GoodsList, String>() {
                    @Override
                    public void onHandlerResult(Object[] params, HandleStatus handleStatus, GoodsList re) {
                        //获取到goods的data数据
                        String goodsList_toString = re.toString();
                        //先检查当前渠道的实现是否包含handleGoodsListData这个方法
                        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "handleGoodsListData",
                                new Object[]{goodsList_toString}, String.class)) {
                            PlatformLog.d("find  handleGoodsListData method");
                            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                                    GAMEACCESSIMPPKGNAME, "handleGoodsListData", new Object[]{goodsList_toString},
                                    String.class);
                        } else {//回调游戏
                            PlatformCallbackHandle.callBackProductData(Result.SUCCESS, re == null ? "[]" : re.toString());
                        }
                    }

                    @Override
                    public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                        //调用手游数据请求错误的回调
                        PlatformCallbackHandle.callBackProductData(Result.FAILED, error == null ? "[]" : error);
                    }

                    @Override
                    public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

                    }
                });
            }
        });
        PlatformLog.d("goodsData() -> end");

    }

    /**
     * Creates a platform order and then hands it to the channel's pay. Each step logs an MBI event
     * keyed by the item's register id. A repeated order id, a throttled call or a failed order
     * reports FAILED through callBackPay. The jp area is diverted to the limited-pay flow before
     * any of this.
     */
    @Override
    public void pay(final Activity activity, final GoodsItem goodsItem, final String customparams) {
        PlatformLog.d("pay() -> start");
        // The area text from GlobalPublishUtil is compared in lower case, so "JP" also goes
        // through the age dialog flow. That flow has its own throttle, so canNormalPay is left
        // untouched.
        String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();

        /**
         * 日本地区需要进入限额支付的逻辑
         */
        if (strDomianArea.toLowerCase().equals("jp")) {
            PlatformLog.d("pay() area is jp ");
            innerPayWithLimit(activity, goodsItem, customparams);
            return;
        }
        // Static throttle for normal pay. The first call clears it and a main-looper task restores
        // it 1600 ms later. For example, calls at 0 ms and 500 ms: the second logs event 902 and
        // gets FAILED, while a call at 1700 ms goes through.
        if (canNormalPay) {
            canNormalPay = false;
            PlatformLog.d("pay() ->canPay start ");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlatformLog.d("pay() ->set canpay true ");
                    canNormalPay = true;
                }
            }, 1600);
            //平台创建订单
            //register打点
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "964", goodsItem.getGoodsRegisterId());
            // The order request is made only from onHandlerFinish of the key check. Event 964
            // marks the attempt before the check and 965 marks the start of the request.
            NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                @Override
                public void onHandlerResult() {

                }

                @Override
                public void onHandlerError() {

                }

                @Override
                public void onHandlerFinish() {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "965", goodsItem.getGoodsRegisterId());

                    // The order request takes the game info stored by gameStarted, the item and
                    // the game's custom params.
                    NetworkPlatform.getInstance().requestCreateOrder(InstanceCore.getGameInfo(), goodsItem, null, customparams, new OnCreateOrderCallBack() {
                        @Override
                        public void onSuccess(String re, String timeseed) {
                            //register打点:966
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "966",
                                    goodsItem.getGoodsRegisterId() + "||" + re + "||" + timeseed);
                            // The plugin manager and AdeventUtils are notified of the order before
                            // the repeat check, so they see it even when the channel is not
                            // called.
                            PDThirdPluginManager.getInstance().pay(activity, re, goodsItem);
                            AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                            // The comparison with mTempNormalOrderid picks the branch. Forwarding
                            // first stores re as the last id and then calls the channel's pay
                            // through InstanceCore. The other branch logs event 901 and reports
                            // FAILED.
                            if (re != mTempNormalOrderid) {
                                mTempNormalOrderid = re;
                                //调用渠道支付
                                InstanceCore.getChannelAccessible().pay(activity, re, goodsItem);
                            } else {
                                PlatformLog.d("重复订单号,不再进行支付");
                                //重复订单号打点:901
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "901", goodsItem.getGoodsRegisterId() + "||" + re + "||" + timeseed);
                                // 支付失败需要给游戏返回错误
                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                            }

                        }

                        @Override
                        public void onFailed(String result, String timeseed) {
                            //register打点:967
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "967", goodsItem.getGoodsRegisterId() + "||" + timeseed);
                            try {
                                // The failure text is passed through DesUtil.getPdxvReceiveString,
                                // and the output is parsed as JSON with a code field.
                                JSONObject json = new JSONObject(DesUtil.getPdxvReceiveString(result));
                                if (json.has("code")) {
                                    String code = json.getString("code");
                                    if (code != null && !code.isEmpty()) {
                                        // Code 0 shows the server's msg, or a packaged fallback,
                                        // in a dialog. There is no return, so execution continues
                                        // to the FAILED callback at the end of onFailed.
                                        if (code.equalsIgnoreCase("0")) {//msg字段为支付错误信息的提示字段
                                            String msg;
                                            if (json.has("msg")) {
                                                msg = json.getString("msg");
                                            } else {
                                                msg = activity.getString(mResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                            }
                                            PlatformLog.e(" find pay msg :" + msg);
                                            //AlterDialog展示平台传递的报错信息
                                            showAlterDialog(activity, msg);

                                        } else if (code.equalsIgnoreCase("7")) {//返回已有订单号,继续调用渠道支付
                                            // Code 7 carries an existing order id, which is paid
                                            // instead of failing. A missing order_id field leaves
                                            // "".
                                            String order_id = "";
                                            if (json.has("order_id")) {
                                                order_id = json.getString("order_id");
                                            }
                                            /**
                                             * register打点:966
                                             */
                                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "966", goodsItem.getGoodsRegisterId() + "||" + order_id + "||" + timeseed);
                                            PDThirdPluginManager.getInstance().pay(activity, order_id, goodsItem);
                                            AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                            // Same repeat check as the success branch. The
                                            // forwarded item is first given type 999, which the
                                            // success branch does not do.
                                            if (order_id != mTempNormalOrderid) {
                                                mTempNormalOrderid = order_id;
                                                //调用渠道支付
                                                goodsItem.setType(999);
                                                InstanceCore.getChannelAccessible().pay(activity, order_id, goodsItem);
                                            } else {
                                                PlatformLog.d("重复订单号,不再进行支付");
                                                //重复订单号打点:901
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "901", goodsItem.getGoodsRegisterId() + "||" + order_id + "||" + timeseed);
                                                // 支付失败需要给游戏返回错误
                                                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                            }

                                            // The return keeps a handled code-7 case from also
                                            // reaching the general FAILED callback below.
                                            return;
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                // A decode or parse error is only printed, and the method falls
                                // through to the FAILED callback.
                                e.printStackTrace();
                            }
                            //普通支付失败
                            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });

                }
            });

        } else {
            // A call made while the 1600 ms window is still closed logs event 902 and reports
            // FAILED at once, without any network request.
            PlatformLog.d("pay() ->sdk can't pay ");
            //调用太频繁打点:902
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "902", goodsItem.getGoodsRegisterId());
            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);

        }
        PlatformLog.d("pay() -> finish");
    }

    /**
     * Answered only by the channel. getApiAvailable below adds SDK-side answers for some ids.
     */
    @Override
    public boolean apiAvailable(int api) {
        boolean b = channelAccessible.apiAvailable(api);
        return b;
    }

    /**
     * Shows the age selection dialog and passes the chosen level to payWithLimit. Failure or
     * cancel reports FAILED pay to the game.
     */
    private void innerPayWithLimit(Activity activity, GoodsItem goodsItem, String customparams) {
        PayWithLimitUtils.getInstance().showSelectAgeDialog(activity, new BasePluginCallback() {
            @Override
            public void onSuccess(String message, int limit) {
                PlatformLog.d("限额支付:" + limit);
                payWithLimit(activity, limit, goodsItem, customparams);
            }

            @Override
            public void onFailed(String message, int code) {
                /**
                 * 支付失败需要给游戏返回错误
                 */
                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
            }

            @Override
            public void onCancel(String message, int code) {
                PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
            }
        });
    }

    /**
     * Static, so shared by every instance. It is cleared when a normal pay starts and restored by
     * a 1600 ms delayed task.
     */
    public static boolean canNormalPay = true;/** 普通支付是否可调用 */
    /**
     * The last order id sent to the channel by normal pay, used to spot a repeated order.
     */
    public static String mTempNormalOrderid = "";/** 上一笔普通订单号*/

    /**
     * Limited pay has its own throttle, so a normal pay and a limited pay can be in flight within
     * the same 1600 ms.
     */
    public static boolean canLimitPay = true;/** 限额支付是否可调用 */
    public static String mTempLimitOrderid = "";/** 上一笔限额订单号 */

    /**
     * Same order-then-channel flow as pay, using requestCreateOrderWithLimit with a JSON body
     * holding limitType. It logs events 903 to 907, and its failure codes add 3 (over limit) and
     * 4.
     */
    @Override
    public void payWithLimit(final Activity activity, final int limitLevel, final GoodsItem goodsItem, final String customparams) {
        PlatformLog.d("payWithLimit() -> start");
        PlatformLog.d("payWithLimit() limitLevel:" + limitLevel);
        // Logged before the throttle check, so throttled calls are counted too.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "903", goodsItem.getGoodsRegisterId());

        // Same 1600 ms throttle pattern as pay, but on canLimitPay. A throttled call reports
        // FAILED without logging an event.
        if (canLimitPay) {
            canLimitPay = false;
            PlatformLog.d("payWithLimit() ->canPay start ");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlatformLog.d("payWithLimit() ->set canpay true ");
                    canLimitPay = true;
                }
            }, 1600);
            NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                @Override
                public void onHandlerResult() {

                }

                @Override
                public void onHandlerError() {

                }

                @Override
                public void onHandlerFinish() {
                    // The order request body carries only limitType, set to the level chosen in
                    // the dialog. For example, level 2 sends {"limitType":2}.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("limitType", limitLevel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlatformLog.e("limitLevel 字段为空，无法组建数据,返回失败");
                        return;
                    }

                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "904", goodsItem.getGoodsRegisterId());
                    //平台创建订单
                    NetworkPlatform.getInstance().requestCreateOrderWithLimit(InstanceCore.getGameInfo(), object,
                            goodsItem, null, customparams, new OnCreateOrderCallBack() {
                                @Override
                                public void onSuccess(String re, String timeseed) {
                                    //渠道打点,支付数据渠道支付打点
                                    PDThirdPluginManager.getInstance().pay(activity, re, goodsItem);
                                    AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                    // Here the plugin notice and event 905 come before the repeat
                                    // check, which uses mTempLimitOrderid rather than the
                                    // normal-pay id.
                                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "905", goodsItem.getGoodsRegisterId() + "||" + re + "||" + timeseed);

                                    if (re != mTempLimitOrderid) {
                                        mTempLimitOrderid = re;
                                        //调用渠道支付
                                        InstanceCore.getChannelAccessible().pay(activity, re, goodsItem);
                                    } else {
                                        PlatformLog.d("重复订单号,不再进行支付");
                                        PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "906", goodsItem.getGoodsRegisterId() + "||" + re + "||" + timeseed);
                                    }

                                }

                                @Override
                                public void onFailed(String result, String timeseed) {
                                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "907", goodsItem.getGoodsRegisterId() + "||" + timeseed);

                                    try {
                                        JSONObject json = new JSONObject(DesUtil.getPdxvReceiveString(result));
                                        if (json.has("code")) {
                                            String code = json.getString("code");
                                            if (code != null && !code.isEmpty()) {
                                                PlatformLog.e(" pay code :" + code);
                                                // Code 0 shows the server's msg in a dialog and then
                                                // falls through to FAILED.
                                                if (code.equalsIgnoreCase("0")) {//msg字段为支付错误信息的提示字段
                                                    String msg;
                                                    if (json.has("msg")) {
                                                        msg = json.getString("msg");
                                                    } else {
                                                        msg = activity.getString(mResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                                    }
                                                    PlatformLog.e(" find pay msg :" + msg);
                                                    //AlterDialog展示平台传递的报错信息
                                                    showAlterDialog(activity, msg);

                                                } else if (code.equalsIgnoreCase("3")) {//支付超限额
                                                    // Code 3 shows the over-limit toast on the UI thread
                                                    // and then falls through to FAILED.
                                                    PlatformLog.e("支付超过限额,无法支付");
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(activity, activity.getString(mResourcesUtil.getString("pd_sdk_platform_toast_pay_limit_error_str")), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } else if (code.equalsIgnoreCase("4")) {
                                                    // Code 4 is only logged, and the game still gets
                                                    // FAILED below.
                                                    PlatformLog.e("其他错误");
                                                } else if (code.equalsIgnoreCase("7")) {//返回已有订单号,继续调用渠道支付
                                                    // Code 7 pays an existing order, as in pay. It
                                                    // repeats the plugin notice and event 905 and marks
                                                    // the item with type 999 before the channel call.
                                                    String order_id = "";
                                                    if (json.has("order_id")) {
                                                        order_id = json.getString("order_id");
                                                    }
                                                    //渠道打点,支付数据渠道支付打点
                                                    PDThirdPluginManager.getInstance().pay(activity, order_id, goodsItem);
                                                    AdeventUtils.getInstance().pay(activity, "orderid", goodsItem);
                                                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "905", goodsItem.getGoodsRegisterId() + "||" + order_id + "||" + timeseed);

                                                    if (order_id != mTempLimitOrderid) {
                                                        mTempLimitOrderid = order_id;
                                                        //调用渠道支付
                                                        goodsItem.setType(999);
                                                        InstanceCore.getChannelAccessible().pay(activity, order_id, goodsItem);
                                                    } else {
                                                        PlatformLog.d("重复订单号,不再进行支付");
                                                        PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                                        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "906", goodsItem.getGoodsRegisterId() + "||" + order_id + "||" + timeseed);
                                                    }
                                                    // Ends a handled code-7 case so that the general
                                                    // FAILED callback is not sent as well.
                                                    return;
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //普通支付失败
                                    PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
                                }

                                @Override
                                public void onFinish() {

                                }
                            });
                }
            });

        } else {
            // Here, unlike pay, a throttled call logs no event.
            PlatformLog.d("payWithLimit() ->sdk can't pay ");
            PlatformCallbackHandle.callBackPay(Result.FAILED, "", "", goodsItem);
        }
        PlatformLog.d("payWithLimit() -> finish");
    }

    /**
     * The channel's boolean answer is only logged, and nothing is reported to the game.
     */
    @Override
    public void payHistoryActivity(Activity activity) {
        boolean channel = channelAccessible.payHistory(activity);
        PlatformLog.d("payHistory() -> start" + "  channel is impl = " + channel);
        PlatformLog.d("payHistory() -> finish");
    }

    /**
     * Requests one page of purchase history, with page and data_num passed through unchanged. The
     * raw response text or the error text goes to callbackPayHistory.
     */
    @Override
    public void payHistory(Activity activity, int page, int data_num) {
        NetworkPlatform.getInstance().requestBuyHistory(page, data_num, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, String re) {
                PlatformCallbackHandle.callbackPayHistory(Result.SUCCESS, re);
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                PlatformCallbackHandle.callbackPayHistory(Result.FAILED, error);
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
    }

    @Override
    public void serviceCenter(Activity activity) {
        PlatformLog.d("serviceCenter() -> start");
        channelAccessible.serviceCenter(activity);
        PDThirdPluginManager.getInstance().serviceCenter(activity);
        PlatformLog.d("serviceCenter() -> finish");
    }

    /**
     * data must be non-null, because its toString is logged before forwarding. The channel gets
     * the bundle before the plugins.
     */
    @Override
    public void extCommonAPI(Activity activity, Bundle data) {
        PlatformLog.d("extCommonAPI() -> start   bundle:" + data.toString());

        channelAccessible.extCommonAPI(activity, data);
        PDThirdPluginManager.getInstance().extCommonAPI(activity, data);

        PlatformLog.d("extCommonAPI() -> finish");
    }

    /**
     * Asks the server for host info. A status of 1 or -1 counts as SUCCESS; any other status, for
     * example 0, gives FAILED with the same JSON text. A missing status field or unparsable text
     * goes to the catch, which reports FAILED with the raw text.
     */
    @Override
    public void getHost(Activity activity) {
        PlatformLog.d("getHost() -> start");
        NetworkPlatform.getInstance().requestHost(new OnNetworkCallBack() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, Object re) {
                try {
                    if (re != null) {
                        JSONObject jsontemp = new JSONObject(re.toString());
                        int data = jsontemp.getInt("status");
                        if (data == 1 || data == -1) {
                            PlatformCallbackHandle.callBackHost(Result.SUCCESS, jsontemp.toString());
                        } else {
                            PlatformCallbackHandle.callBackHost(Result.FAILED, jsontemp.toString());
                        }
                    } else {
                        PlatformCallbackHandle.callBackHost(Result.FAILED, re == null ? "" : re.toString());
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                    PlatformCallbackHandle.callBackHost(Result.FAILED, re == null ? "" : re.toString());
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, Object error, HandleError handleError) {
                PlatformCallbackHandle.callBackHost(Result.FAILED, "");
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
        PlatformLog.d("getHost() -> finish");
    }

    /**
     * Success needs data.status to equal 1. For example, {"data":{"status":1,"x":2}} reports
     * SUCCESS with the text of the data object. An empty result, a missing field or a network
     * error reports FAILED with "".
     */
    @Override
    public void verifyToken(String token, Map<String, String> data) {
        PlatformLog.d("verifyToken() -> start");
        NetworkPlatform.getInstance().requestVerifyToken(token, data, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = jsonObject.getJSONObject("data").getInt("status");
                        String data = jsonObject.getString("data");
                        if (1 == status) {
                            PlatformCallbackHandle.callbackVerifyToken(Result.SUCCESS, data);
                        } else {
                            PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, data);
                        }
                    } catch (Exception e) {
                        PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
                    }
                } else {
                    PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                PlatformCallbackHandle.callbackVerifyToken(Result.FAILED, "");
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
        PlatformLog.d("verifyToken() -> finish");
    }

    /**
     * Resume reaches the channel, plugins, push, customer service and voice, and reopens the
     * signal listener that onPause stops.
     */
    @Override
    public void onResume(Activity activity) {
        PlatformLog.d("onResume() -> start");
        channelAccessible.onResume(activity);
        PDThirdPluginManager.getInstance().onResume(activity);
        PDPushServicePlugin.onPushResume(activity);
        PDCustomerServicePlugin.onResume(activity);
        VoiceServicePlugin.onResume(activity);
        SignalManagerUtils.getInstance().openListener();
        PlatformLog.d("onResume() -> finish");
    }

    /**
     * Mirrors onResume, and stops the signal listener so it does not run while the activity is
     * paused.
     */
    @Override
    public void onPause(Activity activity) {
        PlatformLog.d("onPause() -> start");
        channelAccessible.onPause(activity);
        PDThirdPluginManager.getInstance().onPause(activity);
        PDPushServicePlugin.onPushPause(activity);

        PDCustomerServicePlugin.onPause(activity);
        VoiceServicePlugin.onPause(activity);
        SignalManagerUtils.getInstance().stopListener();
        PlatformLog.d("onPause() -> finish");
    }

    @Override
    public void onStop(Activity activity) {
        PlatformLog.d("onStop() -> start");
        channelAccessible.onStop(activity);
        PDThirdPluginManager.getInstance().onStop(activity);
        PDPushServicePlugin.onPushStop(activity);
        PlatformLog.d("onStop() -> finish");
    }

    /**
     * The Wi-Fi receiver that SignalManagerUtils holds is unregistered here, after the channel,
     * plugins and push are told.
     */
    @Override
    public void onDestroy(Activity activity) {
        PlatformLog.d("onDestroy() -> start");
        channelAccessible.onDestroy(activity);
        PDThirdPluginManager.getInstance().onDestroy(activity);
        PDPushServicePlugin.onPushDestroy(activity);
        SignalManagerUtils.getInstance().unRegitsterWifiReceiver();
        PlatformLog.d("onDestroy() -> finish");

    }

    /**
     * PermissionCheckUtils sees the result first, then the channel, plugins, push, image picker
     * and share helper, each with the same arguments.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PlatformLog.d("onActivityResult() -> start");
        PlatformLog.d("requestCode = " + requestCode + "  resultCode = " + resultCode + "  Intent = " + (data == null ? "null" : data.toString()));
        PermissionCheckUtils.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        channelAccessible.onActivityResult(activity, requestCode, resultCode, data);
        PDThirdPluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        PDPushServicePlugin.onPushActivityResult(activity, requestCode, resultCode, data);
        ImageFilePath.onActivityResult(activity, requestCode, resultCode, data);
        PDShareUtils.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        PlatformLog.d("onActivityResult() -> finish");
    }

    /**
     * The channel's onRequestPermissionsResult is optional and is found by reflection with
     * primitive int and int[] parameter types. It runs before PermissionCheckUtils, which drives
     * the permission callbacks used during startup and login.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PlatformLog.d("onRequestPermissionsResult() -> start");
        PlatformLog.d("调用渠道onRequestPermissionsResult");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "onRequestPermissionsResult",
                new Object[]{requestCode, permissions, grantResults}, int.class, String[].class, int[].class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "onRequestPermissionsResult", new Object[]{requestCode, permissions, grantResults},
                    int.class, String[].class, int[].class);
        }
        PermissionCheckUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformLog.d("onRequestPermissionsResult() -> end");

    }

    /**
     * The channel is notified before the plugin manager; push is not notified here, unlike
     * onRestart.
     */
    @Override
    public void onStart(Activity activity) {
        PlatformLog.d("onStart() -> start");
        channelAccessible.onStart(activity);
        PDThirdPluginManager.getInstance().onStart(activity);
        PlatformLog.d("onStart() -> finish");

    }

    @Override
    public void onRestart(Activity activity) {
        PlatformLog.d("onRestart() -> start");
        channelAccessible.onRestart(activity);
        PDThirdPluginManager.getInstance().onRestart(activity);
        PDPushServicePlugin.onPushonRestart(activity);
        PlatformLog.d("onRestart() -> finish");

    }

    /**
     * The return value comes only from the webview check. An exception there leaves it false. The
     * channel still gets the event when it implements ChannelAccessibleLifecycleMethod, and a null
     * channel or an exception on that side is only logged.
     */
    @Override
    public boolean onBackPressed(Activity activity) {
        PlatformLog.d("onBackPressed() -> start");
        boolean res = false;
        //处理webview的返回键事件
        try {
            res = PlatformBaseWebActivity.HandleBackPressedInGame(activity);
        } catch (Exception e) {
            PlatformLog.e("onBackPressed error");
        }
        try {
            if (channelAccessible != null) {
                if (channelAccessible instanceof ChannelAccessibleLifecycleMethod) {
                    ((ChannelAccessibleLifecycleMethod) channelAccessible).onBackPressed(activity);
                } else {
                    PlatformLog.e("channelAccessible 没有实现 ChannelAccessibleLifecycleMethod onBackPressed()");
                }
            } else {
                PlatformLog.e("channelAccessible null onBackPressed()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PlatformLog.d("onBackPressed() -> end");
        return res;
    }

    /**
     * Passed on only to a channel that implements ChannelAccessibleLifecycleMethod. A null channel
     * or a channel without it is only logged.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            if (channelAccessible != null) {
                if (channelAccessible instanceof ChannelAccessibleLifecycleMethod) {
                    ((ChannelAccessibleLifecycleMethod) channelAccessible).onWindowFocusChanged(hasFocus);
                } else {
                    PlatformLog.e("channelAccessible 没有实现 ChannelAccessibleLifecycleMethod onWindowFocusChanged()");
                }
            } else {
                PlatformLog.e("channelAccessible null onWindowFocusChanged()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Frees channel resources first and then plugin resources.
     */
    @Override
    public void resourceClear(Activity activity) {
        PlatformLog.d("resourceClear() -> start");
        channelAccessible.resourceClear(activity);
        PDThirdPluginManager.getInstance().resourceClear(activity);
        PlatformLog.d("resourceClear() -> finish");
    }

    /**
     * The plugins and AdeventUtils see the data before the channel, whose answer is returned with
     * null turned into "". updateGameInfo then applies the known types to the stored game info, so
     * type must be non-null, since a switch on a null String throws.
     */
    @Override
    public String doSetExtData(Activity activity, String data, String type) {
        PlatformLog.d("doSetExtData() -> start");
        PDThirdPluginManager.getInstance().doSetExtData(activity, data, type);
        AdeventUtils.getInstance().doSetExtData(activity, data, type);
        String res = channelAccessible.doSetExtData(activity, data, type);
        if (res == null) {
            res = "";
        }
        updateGameInfo(type, data);
        PlatformLog.d("doSetExtData() -> finish");
        return res;
    }

    /**
     * Keeps InstanceCore's game info in line with role changes. Unknown types do nothing. For
     * example, type RoleLevelUp with {"RoleLevel":"12","GameUid":"u1"} sets the role level to
     * "12". Nothing changes when no game info has been stored yet.
     */
    private void updateGameInfo(String type, String data) {
        PlatformLog.d("updateGameInfo ->start");
        switch (type) {
            case "RoleLevelUp":
                try {
                    JSONObject json = new JSONObject(data);
                    // These log lines read their keys before any update, so data without GameUid
                    // throws here and the level is left unchanged.
                    PlatformLog.d("RoleLevel :" + json.getString("RoleLevel"));
                    PlatformLog.d("GameUid :" + json.getString("GameUid"));
                    ChannelGameInfo mGameInfo = InstanceCore.getGameInfo();
                    if (mGameInfo != null) {
                        mGameInfo.setRoleLevel(json.getString("RoleLevel"));
                        InstanceCore.setGameInfo(mGameInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SetRoleName":
                try {
                    // SetRoleName needs RoleName, RoleId and GameUid all present. A missing one
                    // throws before any field is set.
                    JSONObject json = new JSONObject(data);
                    PlatformLog.d("RoleName :" + json.getString("RoleName"));
                    PlatformLog.d("RoleId :" + json.getString("RoleId"));
                    PlatformLog.d("GameUid :" + json.getString("GameUid"));
                    ChannelGameInfo mGameInfo = InstanceCore.getGameInfo();
                    if (mGameInfo != null) {
                        mGameInfo.setGameUid(json.getString("GameUid"));
                        mGameInfo.setRoleName(json.getString("RoleName"));
                        mGameInfo.setRoleId(json.getString("RoleId"));
                        InstanceCore.setGameInfo(mGameInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "setResExtracting":
                PlatformLog.d("setResExtracting data :" + data);
                // Only the text "true", in any case, enables extracting, and every other value
                // disables it. It takes effect only when a hot-fix plugin is registered.
                Boolean isTrue = (data.toLowerCase().equals("true"));
                if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
                    PDThirdPluginManager.getInstance().getHotFixAccessibleformList().setResExtracting(myActivity, isTrue);
                }
                break;
        }
    }

    /**
     * Local notifications are handled only by the push plugin.
     */
    @Override
    public void addLocalNotification(Activity activity, Bundle bundle) {
        PlatformLog.d("addLocalNotification() -> start");
        PDPushServicePlugin.onPushaddLocalNotification(activity, bundle);
        PlatformLog.d("addLocalNotification() -> finish");
    }

    /**
     * The deep link query is refreshed before DeepLinkHandleUtils handles the intent and before
     * the channel and plugins see it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        PlatformLog.d("onNewIntent() -> start");
        getDeepLinkData(intent);
        DeepLinkHandleUtils.getInstance().handleDeepLinkOnNewIntent(intent);
        channelAccessible.onNewIntent(intent);
        PDThirdPluginManager.getInstance().onNewIntent(intent);
        PlatformLog.d("onNewIntent() -> finish");
    }

    @Override
    public void clearLocalNotifications(Activity activity) {
        PlatformLog.d("clearLocalNotifications() -> start");
        PDPushServicePlugin.onPushclearLocalNotifications(activity);
        PlatformLog.d("clearLocalNotifications() -> finish");
    }

    /**
     * Configuration changes reach the channel first and then the plugins.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        PlatformLog.d("onConfigurationChanged() -> start");
        channelAccessible.onConfigurationChanged(newConfig);
        PDThirdPluginManager.getInstance().onConfigurationChanged(newConfig);
        PlatformLog.d("onConfigurationChanged() -> finish");
    }

    /**
     * The channel and the plugins write into the same outState bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        PlatformLog.d("onSaveInstanceState() -> start");
        channelAccessible.onSaveInstanceState(outState);
        PDThirdPluginManager.getInstance().onSaveInstanceState(outState);
        PlatformLog.d("onSaveInstanceState() -> finish");

    }

    /**
     * The token comes straight from the push plugin, so its value and any null come from there.
     */
    @Override
    public String getPushToken(Activity activity) {
        PlatformLog.d("getPushToken() -> start");
        String token = PDPushServicePlugin.onPushgetPushToken(activity);
        PlatformLog.d("getPushToken() -> finish");

        return token;
    }

    @Override
    public void bindPushAccountId(Activity activity, String accountId) {
    }

    @Override
    public void callCustomerService(Activity activity) {
        PlatformLog.d("callCustomerService() -> start");
        PDCustomerServicePlugin.callCustomerService(activity);
        PlatformLog.d("callCustomerService() -> finish");
    }

    /**
     * Prefers the channel's callFAQChannelImpl(Activity) when the channel class declares it. The
     * lookup uses GAME_ACCESS_IMP_PKG_NAME and the call uses GAMEACCESSIMPPKGNAME, which hold the
     * same name unless one is reassigned. Otherwise the customer service plugin's web page is
     * opened.
     */
    @Override
    public void callCustomerServiceWeb(Activity activity) {
        PlatformLog.d("callCustomerServiceWeb() -> start");

        if (ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "callFAQChannelImpl",
                new Object[]{activity}, Activity.class)) {
            PlatformLog.d("callCustomerServiceWeb() 找到渠道实现，impl ing 。。。");
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "callFAQChannelImpl", new Object[]{activity},
                    Activity.class);
        } else {
            PDCustomerServicePlugin.onCallCustomerServiceWeb(activity);
        }
        PlatformLog.d("callCustomerService() -> finish");
    }

    /**
     * The listener is registered with the customer service plugin; removeCustomerServiceListen
     * below must be given the same object to detach it.
     */
    @Override
    public void addCustomerServiceListen(Activity activity, PDCsmCallback timLoginStatusListener) {
        PDCustomerServicePlugin.addCustomerServiceListen(activity, timLoginStatusListener);
    }

    @Override
    public void removeCustomerServiceListen(Activity activity, PDCsmCallback timLoginStatusListener) {
        PDCustomerServicePlugin.removeCustomerServiceListen(activity, timLoginStatusListener);
    }

    /**
     * Sharing is moved to the UI thread, so the game may call this from any thread.
     */
    @Override
    public void doShare(final Activity activity, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformLog.d("doShare() -> start---" + data);
                PDShareUtils.getInstance().doShare(activity, data);
                PlatformLog.d("doShare() -> finish");
            }
        });

    }

    /**
     * Runs only when the channel class declares doQQVIP(Activity). Otherwise it only logs and the
     * game gets no callback.
     */
    @Override
    public void doQQVIP(Activity activity) {
        PlatformLog.d("doQQVIP() -> start");
        if (ClassUtils.findMethod(GAME_ACCESS_IMP_PKG_NAME, "doQQVIP",
                new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "doQQVIP", new Object[]{activity},
                    Activity.class);
        } else {
            PlatformLog.d("这个渠道没有qqvip获取的功能");
        }
        PlatformLog.d("doQQVIP() -> finish");
    }

    /**
     * Reads InstanceCore's config, so it needs Platfrominit to have succeeded.
     */
    @Override
    public String getChannelID(Activity activity) {
        PlatformLog.d("do getChannelID()");
        return InstanceCore.getConfig().getChannelId();
    }

    /**
     * Maps API ids to answers. 1 is the share flag and 2 the official flag, each true only for
     * "1". 3 comes from InstanceCore.isQQVIP, 4 from the channel's static isYSDK field, and 5 from
     * the channel's apiAvailable. Any other id, for example 6, returns false.
     */
    @Override
    public Boolean getApiAvailable(Activity activity, int api) {
        PlatformLog.d("do getApiAvailable() ,api:" + api);
        Boolean b = false;
        switch (api) {
            case 1:
                b = (platformConfig.getShareFlag().equals("1")) ? true : false;
                break;
            case 2:
                b = (platformConfig.getOfficalFlag().equals("1")) ? true : false;
                break;
            case 3:
                b = (InstanceCore.isQQVIP()) ? true : false;
                break;
            case 4:
                String YSDK_CHANNEL_FLAG_NAME = "isYSDK";
                Boolean isYSDK = false;
                // A missing field reads as null and gives false. A field holding a non-Boolean
                // value would fail the cast.
                Object result = ClassUtils.getStaticField(GAME_ACCESS_IMP_PKG_NAME, YSDK_CHANNEL_FLAG_NAME);
                if (result != null) {
                    isYSDK = (Boolean) result;
                }
                b = (isYSDK) ? true : false;
                break;
            case 5:
                b = channelAccessible.apiAvailable(api);
                break;
        }
        return b;
    }

    /**
     * Opens the file chooser. The picked image comes back through onActivityResult, which forwards
     * to ImageFilePath.
     */
    @Override
    public void getImagePath(Activity activity, int type, int resizeFlag) {
        PlatformLog.d("do getImagePath()-> start");
        ImageFilePath.ShowFileChoose(activity, type, resizeFlag);
        PlatformLog.d("do getImagePath()-> end");
    }

    /**
     * ImageFilePath checks storage permission before saving; its permission result comes back
     * through the forwarders above.
     */
    @Override
    public void doSaveImageToPhotoLibrary(Activity activity, String filePath) {
        PlatformLog.d("do doSaveImageToPhotoLibrary()-> start");
        ImageFilePath.checkStoragePermissionAndSave(activity, filePath);
        PlatformLog.d("do doSaveImageToPhotoLibrary()-> end");

    }

    /**
     * Only onFinish moves startup on. Success and failure handlers are empty, so initAfterUpdate
     * runs once the update manager finishes, whatever the update outcome.
     */
    private void doUpdate(final Activity activity) {
        PlatformLog.d("doUpdate()-> start");
        PDPlatformUpdateManager.getInstance().OnDoUpdate(activity, new OnUpdateCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onFinish() {
                initAfterUpdate(activity);
            }
        });
        PlatformLog.d("doUpdate()-> end");

    }

    /**
     * Finishes startup on the UI thread. The channel's init comes first, then the ad, activation
     * code, single-player, signal and share helpers, which take channelAccessible, then the plugin
     * manager. callBackInit(SUCCESS) is sent last, after all of them have been called.
     */
    private void initAfterUpdate(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformLog.d("channelAccessible.init()...");
                channelAccessible.init(activity, platformConfig);
                AdeventUtils.getInstance().init(myActivity, platformConfig);
                ActCodeUtils.getInstance().init(myActivity, platformConfig, channelAccessible);
                SinglePlayerGameUtils.getInstance().init(myActivity);
                SignalManagerUtils.getInstance().init(myActivity, channelAccessible);
                PDShareUtils.getInstance().init(myActivity, platformConfig, channelAccessible);
                PDThirdPluginManager.getInstance().init(activity, platformConfig);
                PlatformCallbackHandle.callBackInit(Result.SUCCESS);
            }
        });
    }

    /**
     * Fetches the server property file and copies every top-level key into SharedPreferences. A
     * null callback returns before any request, so the init chain stops there. For example,
     * {"a":1,"b":"x"} stores "1" under a and "x" under b. A parse error keeps the keys already
     * written.
     */
    private void checkPLatformProperty(String platform_filename, PlatformConfig config, OnCheckBillingValuesCallback valuesCallback) {
        PlatformLog.d("checkPLatformProperty() ->start");
        if (valuesCallback == null) {
            PlatformLog.d("checkPLatformProperty() valuesCallback is null");
            return;
        }

        try {
            NetworkPlatform.getInstance().requestPlatformProperty(new OnNetworkCallBack<String, String>() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus handleStatus, String re) {
                    PlatformLog.d("获取到配置文件,解析");
                    try {
                        //解析服务端返回
                        JSONObject json = new JSONObject(re);
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = json.getString(key);
                            PlatformPropertySP.SetValueFormSP(myActivity, key, value);
                        }
                    } catch (Exception e) {
                        PlatformLog.d("配置文件解析错误");
                    }

                }

                @Override
                public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {

                }

                @Override
                public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {
                    // Startup continues from here. The error handler is empty, so the chain moves
                    // on only through this finish handler or the catch below.
                    valuesCallback.onFinish();
                }
            }, platform_filename);
        } catch (Exception e) {
            PlatformLog.e(e);
            PlatformLog.e("请求数据错误");
            valuesCallback.onFinish();
        }
        PlatformLog.d("checkPLatformProperty() ->finish");

    }

    /**
     * Saved by initBBS and passed to every later openBBS. It stays "" until initBBS is called.
     */
    private static String mBBS_CUSTOMPARAMS = "";

    @Override
    public void initBBS(Activity activity, String customParams) {
        PlatformLog.d("initBBS() ->start");
        mBBS_CUSTOMPARAMS = customParams;
        PlatformLog.d("initBBS() ->finish");
    }


    /**
     * Builds the forum webview with the notch offsets from NotchScreenManager and the params saved
     * by initBBS, then hands it to BBSWebActivity.
     */
    @Override
    public void openBBS(Activity activity, int fullscreen_flag, String action, String customparams) {
        PlatformLog.d("openBBS() ->start");
        PlatformLog.d("openBBS parm   type :[" + action + "] data = [" + customparams + "] ");
        int horizontalOffset = getHorizontalOffset(activity);
        int verticalOffset = getVerticalOffset(activity);
        BBSWebviewBaseImpl impl = new BBSWebviewBaseImpl(fullscreen_flag, action, customparams, mBBS_CUSTOMPARAMS, activity, horizontalOffset, verticalOffset);
        BBSWebActivity.CreateWebView(activity, impl);
        PlatformLog.d("openBBS() ->finish");
    }

    /**
     * The page opens inside the game only when the config's webview-in-game flag is "1"; any other
     * value opens it in a separate activity through PlatformBaseWebActivity.
     */
    @Override
    public void callWebView(Activity activity, String url, int fullscreen_flag, int title_flag, String action, String customparams) {
        PlatformLog.d("callWebView() ->start");
        PlatformLog.d("callWebView parm   fullscreen_flag :[" + fullscreen_flag + "] title_flag = [" + title_flag + "] action = [ " + action + "] customparams = [ " + customparams + "]");
        boolean isShowInGame = platformConfig.getWebviewInGame_flag().equals("1") ? true : false;
        UserDefinedWebviewBaseImpl impl = new UserDefinedWebviewBaseImpl(activity, url, fullscreen_flag, title_flag, customparams, action, isShowInGame);
        PlatformBaseWebActivity.CreateWebView(activity, impl, isShowInGame);
        PlatformLog.d("callWebView() ->finish");
    }

    /**
     * Uses the same in-game flag as callWebView, with a question webview that takes no arguments.
     */
    @Override
    public void WebInvestigation(Activity activity) {
        boolean isShowInGame = platformConfig.getWebviewInGame_flag().equals("1") ? true : false;
        QuestionWebviewBaseImpl impl = new QuestionWebviewBaseImpl();
        PlatformBaseWebActivity.CreateWebView(activity, impl, isShowInGame);
    }

    /**
     * Needs the channel to declare doStartQRLogin(Activity, String). Without it the game gets
     * callBackQrcode(FAILED) at once.
     */
    @Override
    public void doStartQRLogin(Activity activity, String customParams) {
        PlatformLog.d("doStartQRLogin() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doStartQRLogin",
                new Object[]{activity, customParams}, Activity.class, String.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "doStartQRLogin", new Object[]{activity, customParams},
                    Activity.class, String.class);
        } else {
            PlatformLog.d("没有渠道二维码实现,回调游戏调用失败");
            PlatformCallbackHandle.callBackQrcode(Result.FAILED);
        }
        PlatformLog.d("doStartQRLogin() -> finish");

    }

    /**
     * Every PGV method here passes myActivity rather than an Activity argument, and the voice
     * plugin is set up in gameStarted, so these calls belong after a game has started.
     */
    @Override
    public void PGVLoop() {
        VoiceServicePlugin.PGVLoop(myActivity);
    }

    @Override
    public void PGVSetMode(int nMold) {
        VoiceServicePlugin.PGVSetMode(myActivity, nMold);
    }

    @Override
    public void PGVStartRecording() {
        VoiceServicePlugin.PGVStartRecording(myActivity);
    }

    @Override
    public void PGVCancelRecording() {
        VoiceServicePlugin.PGVCancelRecording(myActivity);
    }

    @Override
    public void PGVStopRecording() {
        VoiceServicePlugin.PGVStopRecording(myActivity);
    }

    @Override
    public void PGVPlayServerRecordedFile(String type, String strFileID) {
        VoiceServicePlugin.PGVPlayServerRecordedFile(myActivity, type, strFileID);
    }

    @Override
    public void PGVStopPlayRecordedFile() {
        VoiceServicePlugin.PGVStopPlayRecordedFile(myActivity);
    }


    @Override
    public void PGVJoinNationalRoom(String strRoomID, int acceptLevelType) {
        VoiceServicePlugin.PGVJoinNationalRoom(myActivity, strRoomID, acceptLevelType);
    }

    @Override
    public void PGVQuitRoom(String strRoomID) {
        VoiceServicePlugin.PGVQuitRoom(myActivity, strRoomID);
    }

    @Override
    public void PGVOpenMic() {
        VoiceServicePlugin.PGVOpenMic(myActivity);
    }

    @Override
    public void PGVCloseMic() {
        VoiceServicePlugin.PGVCloseMic(myActivity);
    }

    @Override
    public void PGVOpenSpeaker() {
        VoiceServicePlugin.PGVOpenSpeaker(myActivity);
    }

    @Override
    public void PGVCloseSpeaker() {
        VoiceServicePlugin.PGVCloseSpeaker(myActivity);
    }

    @Override
    public void PGVJoinTeamRoom(String strRoomID) {
        VoiceServicePlugin.PGVJoinTeamRoom(myActivity, strRoomID);
    }

    /**
     * Events whose id starts with "ad_", in any case, go to the ad handlers with the prefix
     * removed, and other ids go to MBI. For example, "AD_PurchaseV2" becomes "PurchaseV2", and
     * with a remark price of "0" it is dropped. A remark that cannot be parsed is printed and the
     * event is still sent.
     */
    @Override
    public void PDPrintGameEvent(Activity activity, String eventid, String remark) {
        PlatformLog.i("PDPrintGameEvent ->start");
        PlatformLog.i("PDPrintGameEvent eventid:" + eventid + " remark:" + remark);
        if (eventid != null && eventid.toLowerCase().startsWith("ad_")) {
            String eventID_final = eventid.substring(3);
            try {
                if (eventID_final.toLowerCase().equals("purchasev2")) {
                    JSONObject object = new JSONObject(remark);
                    double biValue = Double.parseDouble(object.getString("price"));
                    if (biValue == 0) {
                        PlatformLog.i("PDPrintGameEvent biValue为0");
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlatformLog.i("PDPrintGameEvent eventid:" + eventid + " biValue不为0");
            //广告打点
            PDThirdPluginManager.getInstance().onPrintAdGameEvent(activity, eventID_final, remark);
            AdeventUtils.getInstance().onPrintAdGameEvent(activity, eventID_final, remark);
        } else {
            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), eventid, remark);
        }
        PlatformLog.i("PDPrintGameEvent ->end");
    }

    /**
     * Reads the ecid from InstanceCore's config, so it needs Platfrominit to have succeeded.
     */
    @Override
    public String getECID(Activity activity) {
        PlatformLog.d("do getECID()");
        String Ecid = InstanceCore.getConfig().getEcid();
        PlatformLog.d("ecid is :" + Ecid);
        return Ecid;
    }

    /**
     * Needs the channel to declare doBindGuest(Activity, String). Otherwise the game gets
     * callBackBindGuest(FAILED).
     */
    @Override
    public void doBindGuest(Activity activity, String type) {
        PlatformLog.d("doBindGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doBindGuest",
                new Object[]{activity, type}, Activity.class, String.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "doBindGuest", new Object[]{activity, type},
                    Activity.class, String.class);
        } else {
            PlatformLog.d("没有渠道绑定游客实现");
            PlatformCallbackHandle.callBackBindGuest(Result.FAILED);
        }
        PlatformLog.d("doBindGuest() -> finish");
    }

    /**
     * Without a channel doUnbindGuest(Activity), the game gets callBackUnBindGuest(FAILED).
     */
    @Override
    public void doUnbindGuest(Activity activity) {
        PlatformLog.d("doUnbindGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doUnbindGuest",
                new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "doUnbindGuest", new Object[]{activity},
                    Activity.class);
        } else {
            PlatformLog.d("没有渠道绑定游客实现");
            PlatformCallbackHandle.callBackUnBindGuest(Result.FAILED);
        }
        PlatformLog.d("doUnbindGuest() -> finish");
    }

    /**
     * Returns "" when the channel lacks UserLoginType(Activity). Otherwise the reflective result
     * is cast to String.
     */
    @Override
    public String UserLoginType(Activity activity) {
        PlatformLog.d("UserLoginType() -> start");
        String res = "";
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "UserLoginType",
                new Object[]{activity}, Activity.class)) {
            res = (String) ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "UserLoginType", new Object[]{activity},
                    Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }
        PlatformLog.d("UserLoginType() -> finish");
        return res;
    }

    /**
     * A channel without doOpenFBFanPage(Activity) only logs, and the game gets no callback.
     */
    @Override
    public void doOpenFBFanPage(Activity activity) {
        PlatformLog.d("doOpenFBFanPage() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "doOpenFBFanPage",
                new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "doOpenFBFanPage", new Object[]{activity},
                    Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }
        PlatformLog.d("doOpenFBFanPage() -> finish");
    }

    /**
     * The language code is stored through LangueManager; the value returned by getSDKLangue below
     * comes from LangueManager.getSystermLangue.
     */
    @Override
    public void setSDKLangue(Activity activity, String code) {
        PlatformLog.d("setSDKLangue() -> start");
        LangueManager.setSDKLangue(activity, code);
        PlatformLog.d("setSDKLangue() -> finish");
    }

    @Override
    public String getSDKLangue(Activity activity) {
        PlatformLog.d("getSDKLangue() -> start");
        String res = LangueManager.getSystermLangue(activity);
        PlatformLog.d("getSDKLangue() -> finish");
        return res;
    }

    @Override
    public String getSysCountry(Activity activity) {
        PlatformLog.d("getSysCountry() -> start");
        String res = LangueManager.getSysCountry(activity);
        PlatformLog.d("getSysCountry() -> finish");
        return res;
    }

    /**
     * Answered from LangueManager. Login uses EuCountryUtils.checkEUCountry instead.
     */
    @Override
    public Boolean isEuCountry(Activity activity) {
        PlatformLog.d("isEuCountry() -> start");
        Boolean b = false;
        Boolean res = LangueManager.isEuCountry(activity);
        PlatformLog.d("isEuCountry() -> finish");
        return res;
    }


    /**
     * PermissionCheckUtils both checks and requests the permission. The returned Boolean is its
     * immediate answer.
     */
    @Override
    public Boolean requestPermission(Activity activity, String permissionType, String customParams) {
        Boolean checked = false;
        PlatformLog.d("requestPermission() -> start");
        PlatformLog.d(String.format("permission[%s]", permissionType));
        Boolean res = PermissionCheckUtils.getInstance().GamecheckAndrequestPermissionWithType(activity,
                permissionType, customParams);
        PlatformLog.d("res:" + res);
        PlatformLog.d("requestPermission() -> finish");
        return res;
    }

    /**
     * Only checks the permission through PermissionCheckUtils and returns its answer.
     */
    @Override
    public Boolean checkPermission(Activity activity, String permissionType, String customParams) {
        Boolean checked = false;
        PlatformLog.d("checkPermission() -> start");
        PlatformLog.d(String.format("permission[%s]", permissionType));
        Boolean res = PermissionCheckUtils.getInstance().GamecheckPermissionWithType(activity,
                permissionType, customParams);
        PlatformLog.d("res:" + res);
        PlatformLog.d("checkPermission() -> finish");

        return res;
    }

    @Override
    public void opencertification(Activity activity) {
        PlatformLog.d("opencertification() -> start");
        PlatformLog.d("opencertification() 海外没有实现");

        PlatformLog.d("opencertification() -> finish");
    }

    /**
     * Opens the app's store page through the market scheme when any activity can handle it, and
     * otherwise through the web URL built from the same package name.
     */
    @Override
    public void callStoreReview(Activity activity) {
        String google_mark_url = "market://details?id=" + activity.getPackageName();
        String google_http_url = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        PlatformLog.d("callStoreReview() -> start");
        Uri uri = Uri.parse(google_mark_url);
        Intent GoogleIntent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(GoogleIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities.size() > 0) { // connect to google
            activity.startActivity(GoogleIntent);
        } else { // page url
            uri = Uri.parse(google_http_url);
            GoogleIntent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(GoogleIntent);
        }
        PlatformLog.d("callStoreReview() -> finish");

    }

    /**
     * The answer comes from SystemUtils and is logged before it is returned.
     */
    @Override
    public Boolean checkSystemPushFlag(Activity activity) {
        PlatformLog.d("checkSystemPushFlag() -> start");
        Boolean res = SystemUtils.checkSystemPushFlag(activity);
        PlatformLog.d("checkSystemPushFlag is :" + res);
        PlatformLog.d("checkSystemPushFlag() -> finish");

        return res;
    }

    /**
     * A response with code 0 and a data object reports SUCCESS with that object's text and the
     * node name. A non-zero code is only logged, so the game gets no callback in that case. A
     * missing field or bad JSON reports FAILED.
     */
    @Override
    public void getNoticeNodeState(final Activity activity, final String name) {
        PlatformLog.d("getNoticeNodeState() -> start");
        NetworkPlatform.getInstance().requestNoticeNode(name, new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, String re) {
                try {
                    JSONObject json = new JSONObject(re);
                    int code = json.getInt("code");
                    if (code != 0) {
                        PlatformLog.e("code error :" + re);
                    } else {
                        PlatformLog.d("get noticeNode success!:[" + re + "]");
                        JSONObject jsonObject = json.getJSONObject("data");
                        if (jsonObject != null) {
                            PlatformCallbackHandle.callBackNoticeNode(Result.SUCCESS, jsonObject.toString(), name);
                        } else {
                            PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", name);
                        }
                    }
                } catch (Exception e) {
                    PlatformLog.e("getNoticeNodeState error!");
                    PlatformLog.e(e);
                    PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", name);
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                PlatformLog.d("get notice error ");
                PlatformCallbackHandle.callBackNoticeNode(Result.FAILED, "", name);
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
        PlatformLog.d("getNoticeNodeState() -> end");
    }

    /**
     * SystemUtils opens the app's system settings page.
     */
    @Override
    public void openAppSetting(Activity activity) {
        PlatformLog.d("openAppSetting() -> start");
        SystemUtils.openAppSetting(activity);
        PlatformLog.d("openAppSetting() -> finish");
    }

    /**
     * Sends the stored game info to the game-limit request. If reading it throws, an empty
     * ChannelGameInfo is sent instead. The outcome is only logged.
     */
    @Override
    public void doCheckGameForbidden(Activity activity) {
        PlatformLog.d("doCheckGameForbidden() -> start");
        ChannelGameInfo mGameInfo;
        try {
            mGameInfo = InstanceCore.getGameInfo();
        } catch (Exception e) {
            mGameInfo = new ChannelGameInfo();
        }

        NetworkPlatform.getInstance().requestGameLimit(mGameInfo, activity, new OnBaseCallBack() {
            @Override
            public void onSuccess(String res, int code) {
                PlatformLog.d("doCheckGameForbidden  success:" + res);

            }

            @Override
            public void onFailed(String res) {

                PlatformLog.d("doCheckGameForbidden  failed:" + res);
            }

            @Override
            public void onFinish() {
                PlatformLog.d("doCheckGameForbidden  onfinish:");
            }
        });
        PlatformLog.d("doCheckGameForbidden() -> end");

    }

    /**
     * Both offsets come from NotchScreenManager and are used by openBBS. They are logged at error
     * level.
     */
    @Override
    public int getHorizontalOffset(Activity activity) {
        PlatformLog.d("getHorizontalOffset() -> start");
        int i = NotchScreenManager.getInstance().getHorizontalOffset(activity);
        PlatformLog.e("getHorizontalOffset :" + i);
        PlatformLog.d("getHorizontalOffset() -> end");
        return i;
    }

    @Override
    public int getVerticalOffset(Activity activity) {
        PlatformLog.d("getVerticalOffset() -> start");
        int i = NotchScreenManager.getInstance().getVerticalOffset(activity);
        PlatformLog.e("getVerticalOffset :" + i);
        PlatformLog.d("getVerticalOffset() -> end");
        return i;
    }

    /**
     * The strength value comes straight from SignalManagerUtils, which is set up in
     * initAfterUpdate.
     */
    @Override
    public int getSignalStrength(Activity activity) {
        return SignalManagerUtils.getInstance().getSignalStrength(activity);
    }

    /**
     * Runs only when the channel declares reSetGuest(Activity). Otherwise it only logs.
     */
    @Override
    public void reSetGuest(Activity activity) {
        PlatformLog.d("reSetGuest() -> start");
        if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "reSetGuest",
                new Object[]{activity}, Activity.class)) {
            ClassUtils.invokeMethodOnExistObject(channelAccessible,
                    GAMEACCESSIMPPKGNAME, "reSetGuest", new Object[]{activity},
                    Activity.class);
        } else {
            PlatformLog.d("没有渠道登陆类型查询接口");
        }
        PlatformLog.d("reSetGuest() -> finish");

    }

    /**
     * Gift card pay has its own static flag and last-order id. They follow the same 1600 ms rule
     * as normal pay and are independent of it.
     */
    public static boolean canOOAPPay = true;/** 礼品码支付是否可调用 */
    public static String mTempOOAPOrderid = "";/** 上一笔礼品码订单号*/

    /**
     * Gift card purchase: event 908 is logged before the throttle, then the same
     * order-then-channel flow as pay, with events 909 to 912. The channel step is the channel's
     * optional payGiftCard method, called by reflection. Results go to callBackPayGiftCard.
     */
    @Override
    public void payGiftCard(final Activity activity, String registerId, final String customparams) {
        PlatformLog.d("payGiftCard() -> start");

        /**
         * 防止短时间内重复下单
         */
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "908", registerId);
        if (canOOAPPay) {
            canOOAPPay = false;
            PlatformLog.d("payGiftCard() ->canPay start ");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlatformLog.d("payGiftCard() ->set canpay true ");
                    canOOAPPay = true;
                }
            }, 1600);
            // The item is built from fixed strings, the caller's registerId and 1.0, so
            // requestCreateOrder can take the same path as a store item.
            final GoodsItem goodsItem = new GoodsItem("GOOGLE_OOAP_GOODS", "1", "GOOGLE_OOAP_GOODS", registerId, 1.0);
            NetworkPlatform.checkForHttpKey(new PdHttpKeyInterface() {
                @Override
                public void onHandlerResult() {

                }

                @Override
                public void onHandlerError() {

                }

                @Override
                public void onHandlerFinish() {
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "909", registerId);
                    NetworkPlatform.getInstance().requestCreateOrder(InstanceCore.getGameInfo(), goodsItem, null, customparams, new OnCreateOrderCallBack() {
                        @Override
                        public void onSuccess(String re, String timeseed) {
                            //register打点:910
                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "910", registerId + "||" + re + "||" + timeseed);
                            PDThirdPluginManager.getInstance().pay(activity, re, goodsItem);
                            if (re != mTempOOAPOrderid) {
                                mTempOOAPOrderid = re;
                                // Needs payGiftCard(Activity, String, GoodsItem) on the channel
                                // class. Without it a toast is shown and FAILED is reported.
                                if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "payGiftCard",
                                        new Object[]{activity, re, goodsItem}, Activity.class, String.class, GoodsItem.class)) {
                                    ClassUtils.invokeMethodOnExistObject(channelAccessible,
                                            GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, re, goodsItem},
                                            Activity.class, String.class, GoodsItem.class);
                                } else {
                                    PlatformLog.d("没有找到渠道礼品码支付对应实现");
                                    // In this case both the toast and the FAILED callback run on
                                    // the UI thread, while the other outcomes report on the order
                                    // callback's thread.
                                    myActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(myActivity, "没有找到渠道礼品码支付对应实现", Toast.LENGTH_SHORT).show();
                                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                        }
                                    });
                                }
                            } else {
                                PlatformLog.d("重复订单号,不再进行支付");
                                //重复订单号打点:911
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "911", registerId + "||" + re + "||" + timeseed);
                                // 支付失败需要给游戏返回错误
                                PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                            }

                        }

                        @Override
                        public void onFailed(String result, String timeseed) {
                            try {
                                /**
                                 * register打点:912
                                 */
                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "912", registerId + "||" + timeseed);
                                // Failure handling follows pay: code 0 shows a dialog and falls
                                // through to FAILED, code 7 pays the existing order, and anything
                                // else reports FAILED. Event 912 is logged inside the try.
                                JSONObject json = new JSONObject(DesUtil.getPdxvReceiveString(result));
                                if (json.has("code")) {
                                    String code = json.getString("code");
                                    if (code != null && !code.isEmpty()) {
                                        if (code.equalsIgnoreCase("0")) {//msg字段为支付错误信息的提示字段
                                            String msg;
                                            if (json.has("msg")) {
                                                msg = json.getString("msg");
                                            } else {
                                                msg = activity.getString(mResourcesUtil.getString("pd_sdk_platform_toast_pay_error_str"));
                                            }
                                            PlatformLog.e(" find pay msg :" + msg);
                                            //AlterDialog展示平台传递的报错信息
                                            showAlterDialog(activity, msg);

                                        } else if (code.equalsIgnoreCase("7")) {//返回已有订单号,继续调用渠道礼品码支付
                                            String order_id = "";
                                            if (json.has("order_id")) {
                                                order_id = json.getString("order_id");
                                            }
                                            /**
                                             * register打点:910
                                             */
                                            MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "910", registerId + "||" + order_id + "||" + timeseed);
                                            if (order_id != mTempOOAPOrderid) {
                                                mTempOOAPOrderid = order_id;
                                                // The reused order is marked with type 999 before it
                                                // is passed to the channel.
                                                goodsItem.setType(999);
                                                if (ClassUtils.findMethod(GAMEACCESSIMPPKGNAME, "payGiftCard",
                                                        new Object[]{activity, order_id, goodsItem}, Activity.class, String.class, GoodsItem.class)) {
                                                    ClassUtils.invokeMethodOnExistObject(channelAccessible,
                                                            GAMEACCESSIMPPKGNAME, "payGiftCard", new Object[]{activity, order_id, goodsItem},
                                                            Activity.class, String.class, GoodsItem.class);
                                                } else {
                                                    PlatformLog.d("没有找到渠道礼品码支付对应实现");
                                                    myActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(myActivity, "没有找到渠道礼品码支付对应实现", Toast.LENGTH_SHORT).show();
                                                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                                        }
                                                    });
                                                }
                                            } else {
                                                PlatformLog.d("重复订单号,不再进行支付");
                                                //重复订单号打点:911
                                                MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "911", registerId + "||" + order_id + "||" + timeseed);
                                                // 支付失败需要给游戏返回错误
                                                PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                                            }
                                            // The return keeps a handled code-7 case from also
                                            // sending the general FAILED below.
                                            return;
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //普通支付失败
                            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }
            });
        } else {
            // A call made within 1600 ms of the previous one reports FAILED with no request.
            PlatformLog.d("payGiftCard() ->sdk can't pay ");
            PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");

        }

        PlatformLog.d("payGiftCard() -> finish");
    }

    /**
     * Agreement reports SUCCESS to the game. Failure or cancel finishes the activity and ends the
     * process, as in init.
     */
    @Override
    public void showPrivacyProtocol(final Activity activity) {
        PlatformLog.d("showPrivacyProtocol() -> start");
        PrivacyProtocolUtil.getInstance().checkPolicy(activity, new BasePluginCallback() {
            @Override
            public void onSuccess(String string, int statusCode) {
                PlatformLog.d(string + "[" + statusCode + "]");
                PlatformCallbackHandle.callBackPrivacyProtocol(Result.SUCCESS);
            }

            @Override
            public void onFailed(String string, int statusCode) {
                PlatformLog.d(string + "[" + statusCode + "]");
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onCancel(String string, int statusCode) {
                PlatformLog.d(string + "[" + statusCode + "]");
                activity.finish();
                System.exit(0);
            }
        });
        PlatformLog.d("showPrivacyProtocol() -> finish");

    }

    /**
     * Returns the last non-empty query captured at launch or through onNewIntent, or "" when none
     * has been captured.
     */
    @Override
    public String handleDeepLinkData() {
        PlatformLog.d("handleDeepLinkData() :" + deepLinkData);
        return deepLinkData;
    }

    /**
     * Returns "" until Platfrominit has stored a config.
     */
    @Override
    public String getAppKey(Activity activity) {
        if (platformConfig != null) {
            return platformConfig.getAppKey();
        } else {
            PlatformLog.e("GetAppKey must call after init success");
            return "";
        }
    }

    /**
     * The download methods below pass through to the hot-fix plugin when one is registered.
     * Without one, the numeric queries return 0 and the others do nothing.
     */
    @Override
    public int singleFileDownload(Activity activity, String filename) {
        PlatformLog.d("platform channel singleFileDownload() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().singleFileDownload(activity, filename);
        }
        return 0;
    }

    @Override
    public void downloadFullRes(Activity activity, boolean flag) {
        PlatformLog.d("platform channel downloadFullRes() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().downloadFullRes(activity, flag);
        }
    }

    @Override
    public long getTotalSize(Activity activity, boolean ignoreCache) {
        PlatformLog.d("platform channel getTotalSize() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getTotalSize(activity, ignoreCache);
        }
        return 0;
    }

    @Override
    public long getCurrentDlSize(Activity activity) {
        PlatformLog.d("platform channel getCurrentDlSize() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            return PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getCurrentDlSize(activity);
        }
        return 0;
    }

    @Override
    public void openDownload(Activity activity) {
        PlatformLog.d("platform channel openDownload() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().openDownload(activity);
        }
        PlatformLog.d("platform channel openDownload() ->end");
    }

    @Override
    public void closeDownload(Activity activity) {
        PlatformLog.d("platform channel closeDownload() ->start");
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            PDThirdPluginManager.getInstance().getHotFixAccessibleformList().closeDownload(activity);
        }
        PlatformLog.d("platform channel closeDownload() ->end");
    }

    /**
     * Starts at 0, which is also the answer when no hot-fix plugin is registered.
     */
    @Override
    public int getDownloadStatus(Activity activity) {
        PlatformLog.d("platform channel getDownloadStatus() ->start");
        int res = 0;
        if (PDThirdPluginManager.getInstance().getHotFixAccessibleformList() != null) {
            res = PDThirdPluginManager.getInstance().getHotFixAccessibleformList().getDownloadStatus(activity);
        }
        PlatformLog.d("platform channel getDownloadStatus() ->end");
        return res;
    }

    /**
     * Handled only by the third-party plugin manager.
     */
    @Override
    public void uploadImagePath(Activity activity) {
        PlatformLog.d(" uploadImagePath()-> start");
        PDThirdPluginManager.getInstance().uploadImagePath(activity);
        PlatformLog.d(" uploadImagePath()-> end");
    }

    /**
     * Builds the dialog on the UI thread, because the pay failure callbacks that call this may run
     * elsewhere. It cannot be cancelled, so its single button, which does nothing more, is the
     * only way to close it.
     */
    private void showAlterDialog(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
                builder.setPositiveButton(
                        mResourcesUtil.getString("pd_sdk_permission_commit"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {

                            }
                        });
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    /**
     * Shows the string for resId as a toast on the UI thread. A resId of 0 shows the built-in text
     * instead.
     */
    private void showErrorMsg(Activity activity, final int resId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = "系统异常";
                if (resId != 0) {
                    msg = activity.getString(resId);
                }

                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches a group key from the server and opens the join link. Code 0 with a data object is
     * required. Any other code, a parse error or a network error shows the packaged failure toast.
     */
    @Override
    public void joinQQGroup(Activity activity) {
        PlatformLog.d("joinQQGroup() -> start");

        NetworkPlatform.getInstance().requestQQgroup(new OnNetworkCallBack<String, String>() {
            @Override
            public void onHandlerResult(Object[] params, HandleStatus handleStatus, String re) {
                try {
                    JSONObject json = new JSONObject(re);
                    int code = json.getInt("code");
                    if (code != 0) {
                        showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
                        PlatformLog.e("joinQQGroup code error :" + re);
                    } else {
                        PlatformLog.d("joinQQGroup success!:[" + re + "]");
                        JSONObject jsonObject = json.getJSONObject("data");
                        // optString returns "" when andriod_key is absent, and toQQJoinGroup then
                        // shows the failure toast.
                        String key = jsonObject.optString("andriod_key");
                        toQQJoinGroup(activity, key);
                    }

                } catch (Exception e) {
                    PlatformLog.e("joinQQGroup error!");
                    showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
                    PlatformLog.e(e);
                }
            }

            @Override
            public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                PlatformLog.d("joinQQGroup error2 ");
                showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
            }

            @Override
            public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

            }
        });
        PlatformLog.d("joinQQGroup() -> end");

    }

    /**
     * Appends the key to a fixed deep-link URI and starts it. An empty key shows the failure
     * toast. An exception from startActivity, for example when no app handles the link, is only
     * logged.
     */
    private void toQQJoinGroup(Activity activity, String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
                activity.startActivity(intent);
                PlatformLog.d("toQQJoinGroup() success");
            } else {
                showErrorMsg(activity, mResourcesUtil.getString("pd_sdk_join_group_fail"));
            }
        } catch (Exception e) {
            PlatformLog.d("toQQJoinGroup() error " + e.getMessage());
        }

    }


    /**
     * Sends the chat text Base64-encoded along with the channel, destination and extra info. For
     * example, "hi" is sent as "aGk=". Only code 0 with a data object gives SUCCESS with that
     * object's text; every other outcome gives FAILED with "". A null messageText throws inside
     * the try and also reports FAILED.
     */
    @Override
    public void CheckChatText(String messageText, String messageChannel, String messageDst, String userExtendInfo) {
        PlatformLog.d("CheckChatText messageText:" + messageText + ",messageChannel:" + messageChannel + ",messageDst:" + messageDst + ",ext:" + userExtendInfo);
        try {
            // getBytes uses the platform default charset, and NO_WRAP keeps the encoded text on
            // one line.
            final String newMessageText = Base64.encodeToString(messageText.getBytes(), Base64.NO_WRAP);
            NetworkPlatform.getInstance().requestChatMonitor(newMessageText, messageChannel, messageDst, userExtendInfo, new OnNetworkCallBack<String, String>() {
                @Override
                public void onHandlerResult(Object[] params, HandleStatus handleStatus, String re) {
                    try {
                        PlatformLog.d("requestChatMonitor:" + re);
                        //解析服务端返回
                        JSONObject json = new JSONObject(re);
                        int code = json.getInt("code");
                        if (code == 0) {
                            JSONObject jsonObject = json.getJSONObject("data");
                            if (jsonObject == null) {
                                PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                            } else {
                                PlatformCallbackHandle.callbackCheckChatText(Result.SUCCESS, jsonObject.toString());

                            }
                        } else {
                            PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                        }
                    } catch (Exception e) {
                        PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                    }
                }

                @Override
                public void onHandlerError(Object[] params, HandleStatus handleStatus, String error, HandleError handleError) {
                    PlatformLog.d("requestChatMonitor error2:" + handleError.getErrorMessage());
                    PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
                }

                @Override
                public void onHandlerFinish(Object[] params, HandleStatus handleStatus) {

                }
            });
        } catch (Throwable e) {
            PlatformCallbackHandle.callbackCheckChatText(Result.FAILED, "");
            e.printStackTrace();
        }

    }

    /**
     * Save file calls go only to the third-party plugin manager, with the slot index passed
     * through; the three below do the same.
     */
    @Override
    public void UploadSaveFile(final int index, String data) {
        PlatformLog.d(" UploadSaveFile()-> start");
        PDThirdPluginManager.getInstance().UploadSaveFile(index,data);
        PlatformLog.d(" UploadSaveFile()-> end");
    }

    @Override
    public void DownloadSaveFile(final int index) {
        PlatformLog.d(" DownloadSaveFile()-> start");
        PDThirdPluginManager.getInstance().DownloadSaveFile(index);
        PlatformLog.d(" DownloadSaveFile()-> end");
    }

    @Override
    public void DeleteSaveFile(final int index) {
        PlatformLog.d(" DeleteSaveFile()-> start");
        PDThirdPluginManager.getInstance().DeleteSaveFile(index);
        PlatformLog.d(" DeleteSaveFile()-> end");
    }

    @Override
    public void GetSaveFileList() {
        PlatformLog.d(" GetSaveFileList()-> start");
        PDThirdPluginManager.getInstance().GetSaveFileList();
        PlatformLog.d(" GetSaveFileList()-> end");
    }

    /**
     * The request uses myActivity. On success the game gets the text of the response's data, and
     * on failure "".
     */
    @Override
    public void GetPurchaseRecord(Activity activity) {
        PlatformLog.d(" GetPurchaseRecord()-> start");
        StaloneServiceRequest.GetPurchaseRecordRequest(myActivity, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                String resultData = result.getData().toString();
                PlatformCallbackHandle.callbackGetPurchaseRecordList(Result.SUCCESS, resultData);
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PlatformCallbackHandle.callbackGetPurchaseRecordList(Result.FAILED, "");
            }
        });
    }

    /**
     * Consumes the purchase identified by uuid and sn. It reports the data text on success and ""
     * on failure.
     */
    @Override
    public void ConsumePurchase(String uuid, int sn) {
        PlatformLog.d(" ConsumePurchase()-> start");
        StaloneServiceRequest.ConsumePurchaseRequest(myActivity, uuid, sn, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                PlatformCallbackHandle.callbackConsumePurchase(Result.SUCCESS, result.getData().toString());
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PlatformCallbackHandle.callbackConsumePurchase(Result.FAILED, "");
            }
        });
    }


    /**
     * Achievements are handled only by the third-party plugin manager, with name, unlock type and
     * increment passed through.
     */
    @Override
    public void UnlockAchievement(final String _achievementName, int _achievementUnlockType, int _incrementNum) {
        PlatformLog.d(" UnlockAchievement()-> start---" + _achievementName);
        PDThirdPluginManager.getInstance().UnlockAchievement(_achievementName, _achievementUnlockType, _incrementNum);
        PlatformLog.d(" UnlockAchievement()-> finish");
    }

    /**
     * A state of 0 in the response data reports SUCCESS with "". Any other state, for example 3,
     * reports FAILED with {"state":3}. A parse error or request failure reports FAILED with state
     * -1.
     */
    @Override
    public void CheckGameState() {
        PlatformLog.d(" CheckGameState()-> start---");
        StaloneServiceRequest.CheckGameStateRequest(myActivity, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, HttpMoudleBase result) {
                String resultData = result.getData().toString();
                try {
                    int state = new JSONObject(resultData).getInt("state");
                    if (state != 0) {
                        callbackCheckGameStateFail(state);
                    } else {
                        PlatformCallbackHandle.callbackCheckGameState(Result.SUCCESS, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackCheckGameStateFail(-1);
                }
            }

            @Override
            public void onFailed(int statusCode, String content, Object result) {
                PlatformLog.d(" CheckGameState() onFailed():" + statusCode);
                callbackCheckGameStateFail(-1);
            }
        });
    }

    /**
     * Wraps the state into a one-field JSON object for the game. If building it throws, the game
     * gets FAILED with "".
     */
    private void callbackCheckGameStateFail(int theState) {
        String failData = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", theState);
            failData = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformCallbackHandle.callbackCheckGameState(Result.FAILED, failData);
    }
}
