/*
 * Holds one process-wide list of third-party plugin objects and passes SDK calls on to them. Most
 * methods follow one pattern: if the list was never set they only log an error; otherwise they
 * call the same interface method on each plugin in list order with the arguments unchanged. A few
 * calls choose plugins instead. The hot-fix lookup and the analysis callback pick plugins by the
 * interface they implement. The archive, achievement, share, upload and extra-parameter calls look
 * up a method by name through ClassUtils, so those methods need not be declared on
 * ThirdPluginlAccessible. The list must be supplied through setThirdPluginlAccessibleArrayList
 * before init or any other call here has any effect.
 */
package com.obvanix.sdk.channel.platform.core.impl.platformPlugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.ThirdPluginlAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.AnalysisAccessible;
import com.obvanix.sdk.channel.platform.interfaces.thirdPlugin.HotFixAccessAble;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 统一管理插件的运行
 */
public class PDThirdPluginManager {
    /**
     * 默认类型
     */
    public final static int DEFAULT_TYPE = 0;

    /**
     * 数据分析
     */
    public final static int ANALYSIS_TYPE = 1;

    /**
     * 数据分析包含orderID
     */
    public final static int ANALYSIS_TYPE_ORDERID = 2;

    //渠道支付成功回调编码
    public final static int ANALYSIS_PAYCALLBACK_CODE = 0;

    //登录成功回调编码
    public final static int LOGIN_PAYCALLBACK_CODE = 1;

    //渠道订单支付成功回调编码
    public final static int ORDERID_PAYCALLBACK_CODE = 2;

    /**
     * Plugin instances in dispatch order. This is null until the setter runs, and every method
     * checks it through checkNull before iterating. All callers of the singleton share this one
     * list.
     */
    private ArrayList<ThirdPluginlAccessible> mThirdPluginlAccessibleArrayList;

    /**
     * Created eagerly when the class loads, so getInstance needs no null check or locking and
     * always hands back this same object.
     */
    private static final PDThirdPluginManager ourInstance = new PDThirdPluginManager();

    public static PDThirdPluginManager getInstance() {
        return ourInstance;
    }

    /**
     * Private, so ourInstance is the only instance that can exist.
     */
    private PDThirdPluginManager() {
    }

    public ArrayList<ThirdPluginlAccessible> getThirdPluginlAccessibleArrayList() {
        // Returns the stored reference itself, not a copy. A caller that adds or removes entries
        // in the returned list changes what every later dispatch reaches.
        return mThirdPluginlAccessibleArrayList;
    }

    public void setThirdPluginlAccessibleArrayList(ArrayList<ThirdPluginlAccessible> thirdPluginlAccessibleArrayList) {
        // Keeps the caller's list object as is. Later changes the caller makes to that list are
        // seen here. Passing null puts the manager back into the state where every call only logs.
        mThirdPluginlAccessibleArrayList = thirdPluginlAccessibleArrayList;
    }

    public HotFixAccessAble getHotFixAccessibleformList() {
        // Returns the first plugin in list order that implements HotFixAccessAble, and ignores any
        // later ones. For a list [A, H1, H2] where H1 and H2 both implement it, H1 is returned and
        // H2 is never looked at.
        if (!checkNull()) {
            try {
                for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                    if (thirdPluginlAccessible instanceof HotFixAccessAble) {
                        PlatformLog.d("find HotFixAccessible :" + thirdPluginlAccessible.getClass().getName());
                        return (HotFixAccessAble) thirdPluginlAccessible;
                    }
                }
            } catch (Exception e) {
                // An exception raised while scanning is logged here and not rethrown. Control then
                // falls through to the null return below.
                PlatformLog.e(e);
            }
        }

        // Reached when the list is null, when no plugin implements HotFixAccessAble, or after a
        // logged exception. Callers therefore have to handle a null result.
        PlatformLog.e("can‘t find hotfix plugin implment ,return null");
        return null;
    }

    /**
     * 初始化三方插件
     *
     * @param activity       activity
     * @param platformConfig platformConfig
     */
    public void init(Activity activity, PlatformConfig platformConfig) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // No try/catch surrounds this loop. An exception thrown by one plugin's init
                // reaches the caller, and the plugins after it in the list are not initialised.
                thirdPluginlAccessible.init(activity, platformConfig);
            }
        }
    }

    /**
     * 判空处理
     *
     * @return boolean
     */
    private boolean checkNull() {
        // Only a null list counts as "skip". An empty list returns false here, and the callers'
        // loops then run zero times without logging anything.
        if (mThirdPluginlAccessibleArrayList == null) {
            PlatformLog.e("mThirdPluginlAccessibleArrayList is null,return");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onResume(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // This call and the lifecycle calls below reach the plugins in list order and pass
                // every plugin the same Activity object. Unlike the reflective methods near the
                // end, a plugin that throws here stops delivery to the plugins after it.
                thirdPluginlAccessible.onResume(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onPause(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.onPause(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onStop(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Every plugin receives onStop, whether or not it did anything in onStart.
                thirdPluginlAccessible.onStop(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onDestroy(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // All plugins get onDestroy in the same forward list order as init. Nothing here
                // reverses the order for teardown.
                thirdPluginlAccessible.onDestroy(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Nothing here filters on requestCode or resultCode. Every result passed in
                // reaches every plugin, so each plugin has to pick out the codes it started
                // itself.
                thirdPluginlAccessible.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     * @param auto     auto
     */
    public void login(Activity activity, boolean auto) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // The loop does not stop at the first plugin. Every plugin is asked to log in,
                // with the same auto flag.
                thirdPluginlAccessible.login(activity, auto);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     * @param gameInfo gameInfo
     */
    public void gameStarted(Activity activity, ChannelGameInfo gameInfo) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Each plugin receives the same ChannelGameInfo instance, so a change one plugin
                // makes to it is visible to the plugins after it.
                thirdPluginlAccessible.gameStarted(activity, gameInfo);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity  activity
     * @param orderInfo orderInfo
     * @param goodsItem goodsItem
     */
    public void pay(Activity activity, String orderInfo, GoodsItem goodsItem) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // The same orderInfo string and GoodsItem object go to every plugin in turn. Each
                // plugin with a pay implementation will therefore act on the same order.
                thirdPluginlAccessible.pay(activity, orderInfo, goodsItem);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    @Deprecated
    public boolean payHistory(Activity activity) {
        //仅由一个实现方法实现即可
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Only the first plugin is consulted, because the return inside the loop ends it
                // on the first pass. With [A, B], B.payHistory is never called.
                return thirdPluginlAccessible.payHistory(activity);
            }
        }
        // Reached only for a null or empty list, so false can mean either "no plugins" or a false
        // answer from the first plugin.
        return false;
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void logout(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Every plugin is told to log out, in list order, and a plugin that throws stops
                // the rest.
                thirdPluginlAccessible.logout(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void exit(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // exit goes to all plugins. Whatever a plugin does on exit, the plugins before it
                // have already received the call.
                thirdPluginlAccessible.exit(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void switchUser(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.switchUser(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void userCenter(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.userCenter(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void serviceCenter(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.serviceCenter(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void zdcCenter(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.zdcCenter(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     * @param isShown  isShown
     * @param x        x
     * @param y        y
     */
    public void floatWindow(Activity activity, boolean isShown, int x, int y) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // isShown and the x, y position are passed unchanged to every plugin. Coordinates
                // are not range-checked here.
                thirdPluginlAccessible.floatWindow(activity, isShown, x, y);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     * @param params   params
     */
    public void extCommonAPI(Activity activity, Bundle params) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // The same Bundle instance is handed to each plugin in order. If a plugin changes
                // it, later plugins read the changed contents.
                thirdPluginlAccessible.extCommonAPI(activity, params);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param apiFlag apiFlag
     * @return boolean
     */
    @Deprecated
    public boolean apiAvailable(int apiFlag) {
        //仅由一个实现方法实现即可
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // As in payHistory, the answer comes from the first plugin alone. With [A, B],
                // apiAvailable(apiFlag) is asked of A only.
                return thirdPluginlAccessible.apiAvailable(apiFlag);
            }
        }
        // Returned for a null or an empty list.
        return false;
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onRestart(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.onRestart(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void resourceClear(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.resourceClear(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     * @param data     data
     * @param type     type
     * @return String
     */
    public String doSetExtData(Activity activity, String data, String type) {
        String result = "";
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // The plugins' return values are not read here. The value this method returns is
                // set before the loop and is not changed by it.
                thirdPluginlAccessible.doSetExtData(activity, data, type);
            }
        }
        return result;
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param intent intent
     */
    public void onNewIntent(Intent intent) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Unlike most methods here, no Activity is passed on; each plugin gets only the
                // Intent.
                thirdPluginlAccessible.onNewIntent(intent);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity activity
     */
    public void onStart(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                thirdPluginlAccessible.onStart(activity);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param newConfig newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Every plugin receives the same Configuration object.
                thirdPluginlAccessible.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param outState outState
     */
    public void onSaveInstanceState(Bundle outState) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // Every plugin writes into the same outState Bundle, so their keys share one
                // namespace. A plugin later in the list can overwrite a key an earlier plugin put.
                thirdPluginlAccessible.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     *
     * @param activity    activity
     * @param eventID     eventID
     * @param description description
     */
    public void onPrintAdGameEvent(Activity activity, String eventID, String description) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // eventID and description are passed through as given. Nothing here checks them
                // for null or empty values.
                thirdPluginlAccessible.onPrintAdGameEvent(activity, eventID, description);
            }
        }
    }

    /**
     * 回调数据给特定的插件
     *
     * @param pluginType         pluginType
     * @param subTypeOfAnalysis  subTypeOfAnalysis
     * @param obj        obj
     */
    public void onCallBackThirdPulgin(int pluginType,int subTypeOfAnalysis, Object obj) {
        if (!checkNull()) {
            // The switch sits inside the loop, so pluginType is checked again for each plugin. An
            // unknown type therefore logs once per plugin. With three plugins and pluginType 0
            // (DEFAULT_TYPE, which has no case), the default message appears three times and no
            // plugin is called.
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                switch (pluginType) {
                    // subTypeOfAnalysis and obj are forwarded untouched. Example: pluginType 1 and
                    // subTypeOfAnalysis ANALYSIS_PAYCALLBACK_CODE (0), with list [A, B] where only
                    // A implements AnalysisAccessible. A.onCallAnysis(0, obj) is called, and B is
                    // logged as not found.
                    case ANALYSIS_TYPE:
                        PlatformLog.d("收到数据分析类型回调");
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称:" + thirdPluginlAccessible.getClass());
                            AnalysisAccessible callback = (AnalysisAccessible) thirdPluginlAccessible;
                            // No try/catch wraps this call, so an exception from one analysis
                            // plugin stops delivery to the analysis plugins after it.
                            callback.onCallAnysis(subTypeOfAnalysis, obj);
                        } else {
                            // A plugin that does not implement AnalysisAccessible is only noted at
                            // debug level. With several kinds of plugins this line is expected
                            // once for each non-analysis plugin.
                            PlatformLog.d("¸对应的插件名称:" + thirdPluginlAccessible.getClass() + ",没有找到");
                        }
                        break;
                    // Handled exactly like ANALYSIS_TYPE; only the log text differs. What sets the
                    // two apart has to be carried in subTypeOfAnalysis and obj.
                    case ANALYSIS_TYPE_ORDERID:
                        PlatformLog.d("收到数据分析类型回调2");
                        if (thirdPluginlAccessible instanceof AnalysisAccessible) {
                            PlatformLog.d("对应的插件名称2:" + thirdPluginlAccessible.getClass());
                            AnalysisAccessible callback = (AnalysisAccessible) thirdPluginlAccessible;
                            callback.onCallAnysis(subTypeOfAnalysis, obj);
                        } else {
                            PlatformLog.d("¸对应的插件名称2:" + thirdPluginlAccessible.getClass() + ",没有找到");
                        }
                        break;
                    default:
                        // This logs but calls nothing, so any pluginType other than 1 or 2 has no
                        // effect on the plugins.
                        PlatformLog.d("未知的处理类型");
                        break;
                }
            }
        }
    }

    /**
     * 遍历所有插件实现执行相同方法
     */
    public void onShare(Activity activity, String info) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                // The try sits inside the loop. An exception from one plugin's lookup or
                // invocation is logged, and the remaining plugins are still tried.
                try {
                    // ClassUtils.findMethod is given the plugin's runtime class name, the method
                    // name, the argument values and the parameter types Activity and String. The
                    // same values are passed again to invoke the method on the existing plugin
                    // object.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "doShare", new Object[]{activity, info}, new Class[]{Activity.class, String.class})) {
                        PlatformLog.d("find third share impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "doShare", new Object[]{activity, info}, new Class[]{Activity.class, String.class});
                    } else {
                        // Logged once for each plugin that ClassUtils does not report as having
                        // doShare(Activity, String). With several plugins, some of these lines are
                        // normal even when sharing works.
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find share impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 通过反射调用插件的 uploadImagePath 实现
     *
     * @param activity activity
     */
    public void uploadImagePath(Activity activity) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // Same lookup-then-invoke pattern as onShare, here with a single Activity
                    // parameter. Every plugin that matches is invoked, not just the first.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "uploadImagePath", new Object[]{activity}, new Class[]{Activity.class})) {
                        PlatformLog.d("find third uploadImagePath impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "uploadImagePath", new Object[]{activity}, new Class[]{Activity.class});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find uploadImagePath impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 从三方SDK获取拓展参数
     *
     * @param code
     * @return
     */
    public HashMap getThirdPluginExtParams(int code) {
        // The map starts empty and is returned even when the list is null, so callers get a map
        // and never null.
        HashMap main = new HashMap();
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // code is boxed into an Integer for the argument array, while int.class gives
                    // its type for the lookup.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "getThirdPluginExtParams", new Object[]{code}, new Class[]{int.class})) {
                        PlatformLog.d("find third getThirdPluginExtParams impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        // The result is cast to HashMap. A method returning some other type throws
                        // ClassCastException, which the catch below logs before moving on to the
                        // next plugin.
                        HashMap mp = (HashMap) ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "getThirdPluginExtParams", new Object[]{code}, new Class[]{int.class});
                        if (mp != null && mp.size() > 0) {
                            // putAll lets later plugins win on duplicate keys. If A returns {k=1}
                            // and B later returns {k=2}, the merged map holds k=2. Null or empty
                            // results are skipped.
                            main.putAll(mp);
                        }
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + " don't find getThirdPluginExtParams impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
        return main;
    }

    /**
     * 上传存档
     *
     * @param saveIndex
     * @param uploadByteStr
     */
    public void UploadSaveFile(int saveIndex, String uploadByteStr) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // saveIndex is boxed for the argument array, and int.class names its parameter
                    // type. Every plugin with a matching method receives the same index and
                    // uploadByteStr.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "UploadSaveFile", new Object[]{saveIndex, uploadByteStr}, new Class[]{int.class, String.class})) {
                        PlatformLog.d("find third UploadSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "UploadSaveFile", new Object[]{saveIndex, uploadByteStr}, new Class[]{int.class, String.class});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find UploadSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 下载存档
     *
     * @param saveIndex
     */
    public void DownloadSaveFile(int saveIndex) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "DownloadSaveFile", new Object[]{saveIndex}, new Class[]{int.class})) {
                        PlatformLog.d("find third DownloadSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        // Every plugin with a matching DownloadSaveFile(int) is asked for the same
                        // saveIndex. Whatever the invocation returns is not used here.
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "DownloadSaveFile", new Object[]{saveIndex}, new Class[]{int.class});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find DownloadSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 删除存档
     *
     * @param saveIndex
     */
    public void DeleteSaveFile(int saveIndex) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // The delete goes to every matching plugin, not only the first. Two plugins
                    // that both declare it will each handle the same saveIndex.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "DeleteSaveFile", new Object[]{saveIndex}, new Class[]{int.class})) {
                        PlatformLog.d("find third DeleteSaveFile impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "DeleteSaveFile", new Object[]{saveIndex}, new Class[]{int.class});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find DeleteSaveFile impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 获取存档列表
     */
    public void GetSaveFileList() {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // This uses the ClassUtils overload that takes no parameter-type array. Only
                    // an empty argument array is given, to find a no-argument GetSaveFileList.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "GetSaveFileList", new Object[]{})) {
                        PlatformLog.d("find third GetSaveFileList impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "GetSaveFileList", new Object[]{});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find GetSaveFileList impl");
                    }
                } catch (Exception e) {
                    PlatformLog.e(e);
                }
            }
        }
    }

    /**
     * 解锁成就
     */
    public void UnlockAchievement(String achievementId, int achievementType, int incrementNum) {
        if (!checkNull()) {
            for ( ThirdPluginlAccessible thirdPluginlAccessible : mThirdPluginlAccessibleArrayList ) {
                try {
                    // achievementType and incrementNum are boxed into the argument array, while
                    // int.class names them in the type array. All three values reach each plugin
                    // that has the method, unchanged.
                    if (ClassUtils.findMethod(thirdPluginlAccessible.getClass().getName(),
                            "UnlockAchievement", new Object[]{achievementId, achievementType, incrementNum}, new Class[]{String.class, int.class, int.class})) {
                        PlatformLog.d("find third UnlockAchievement impl, invoked :" + thirdPluginlAccessible.getClass().getName());
                        ClassUtils.invokeMethodOnExistObject(thirdPluginlAccessible,
                                thirdPluginlAccessible.getClass().getName(),
                                "UnlockAchievement", new Object[]{achievementId, achievementType, incrementNum}, new Class[]{String.class, int.class, int.class});
                    } else {
                        PlatformLog.e(thirdPluginlAccessible.getClass().getName() + "don't find UnlockAchievement impl");
                    }
                } catch (Exception e) {
                    // As in the other reflective calls, a failure is logged and the loop continues
                    // with the next plugin.
                    PlatformLog.e(e);
                }
            }
        }
    }
}
