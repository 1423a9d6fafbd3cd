/*
 * Registers and dispatches third-party login plugins. setLoginPluginConfig stores the config list,
 * then init loads one plugin class for each enabled config, building the class name from the
 * lower-cased plugin name, and registers it in mLoginPluginMaps under the config name; a class
 * that cannot be found is replaced by an empty implementation. The per-provider login and share
 * methods resolve their plugin through getLoginImpl, which falls back to an empty implementation,
 * so they never act on null. Lifecycle, activity-result, logout and user-info calls are fanned out
 * to every registered plugin, and getMoreLoginBeansList turns flagged configs into entries for a
 * list of extra login options.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.bean.PDMoreLoginBeans;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.PDUtils.BaseMethod;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.ThirdSDKUploadUserInfoInterface;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdManager {

    /**
     * Eagerly built single instance; the constructor is private, so all callers share one config
     * list and one plugin map.
     */
    private static final ThirdManager ourInstance = new ThirdManager();

    /**
     * Starts as an empty list, and setLoginPluginConfig never stores null, so readers can call
     * size() and isEmpty() without a null check.
     */
    private List<PDLoginPluginConfig> pdLoginPluginConfigs = new ArrayList<PDLoginPluginConfig>();
    /**
     * Registered plugins, keyed by the plugin name exactly as written in its config, not
     * lower-cased; a later put under the same key replaces the earlier plugin.
     */
    private Map<String, LoginPluginInterface> mLoginPluginMaps = new HashMap<String, LoginPluginInterface>();

    /**
     * Loaded by init in place of any plugin whose class cannot be found.
     */
    public static final String THIRDLOGING_EMPTY_IMPL_CLASSNAME = "com.obvanix.pd.thirdLogin.thirdEmptyLoginImpl";
    /**
     * Class names handed to BaseMethod.invokeMethodOnExistObject by twitterShare and weChatShare.
     */
    public static final String TWITTER_IMPL_CLASSNAME = "com.obvanix.sdk.plugin.twitter.Impl.LoginAccessImpl";
    public static final String WECHAT_IMPL_CLASSNAME = "com.obvanix.sdk.plugin.wechat.Impl.LoginAccessImpl";

    public static ThirdManager getInstance() {
        return ourInstance;
    }

    /**
     * Keys the provider methods pass to getLoginImpl, which tries an exact match against
     * registered names first and then a match that ignores case.
     */
    public static class Third_Name {
        public final static String PGS = "pgs";
        public final static String FACEBOOK = "facebook";
        public final static String GOOGLE = "google";
        public final static String HUAWEI = "huawei";
        public final static String TWITTER = "twitter";
        public final static String INS = "ins";
        public final static String EMAIL = "email";
        public final static String VIKI = "viki";
        public final static String VTC = "vtc";
        public final static String WECHAT = "wechat";
        public final static String GUEST = "guest";
        public final static String LINE = "line";
        public final static String KAKAO = "kakao";
        public final static String NAVER = "naver";
    }

    private ThirdManager() {
    }

    public void setLoginPluginConfig(List<PDLoginPluginConfig> pdLoginPluginConfigs) {
        // Null or empty input is replaced by a fresh empty list; otherwise the caller's list
        // itself is kept, so later changes to it are seen by init and the other readers.
        if (null == pdLoginPluginConfigs || pdLoginPluginConfigs.size() < 1) {
            this.pdLoginPluginConfigs = new ArrayList<PDLoginPluginConfig>();
        } else {
            this.pdLoginPluginConfigs = pdLoginPluginConfigs;
        }
    }

    public List<PDLoginPluginConfig> getLoginPluginConfig() {
        // This never returns null, because the field is never set to null; an empty list is only
        // logged.
        if (null == pdLoginPluginConfigs || pdLoginPluginConfigs.size() < 1) {
            PDLog.e("pdLoginPluginConfigs 为空");
        }
        return pdLoginPluginConfigs;
    }

    public void addLoginPluginMaps(String strKey, LoginPluginInterface loginPluginInterface) {
        if (null == mLoginPluginMaps) {
            mLoginPluginMaps = new HashMap<String, LoginPluginInterface>();
        }
        // A second call with the same key replaces the earlier plugin.
        mLoginPluginMaps.put(strKey, loginPluginInterface);
    }

    public LoginPluginInterface getLoginPluginInterface(String strKey) {
        // The lookup is case-sensitive and returns null when the key is absent, unlike
        // getLoginImpl, which ignores case as a fallback and never returns null.
        if (mLoginPluginMaps != null && mLoginPluginMaps.containsKey(strKey)) {
            return mLoginPluginMaps.get(strKey);
        } else {
            return null;
        }
    }

    /**
     * 初始化三方登录
     */
    public void init(Context context) {
        // Reads the list stored by setLoginPluginConfig, so it must run after it. Calling it again
        // creates new plugin instances that replace those registered under the same names.
        List<PDLoginPluginConfig> t_config = getLoginPluginConfig();
        if (t_config.isEmpty()) {
            PDLog.e("请检查第三方的配置参数是否传入");
        } else {

            try {
                for (int i = 0; i < t_config.size(); i++) {

                    PDLoginPluginConfig ts = t_config.get(i);
                    String strPlauginName = ts.getPDLoginPluginName();
                    // Disabled configs, and names that are null or one character long, are
                    // skipped, so they get no map entry at all, not even the empty implementation.
                    if (false == ts.getPDLoginPluginUsed()) {
                        continue;
                    }
                    if (null == strPlauginName || strPlauginName.length() <= 1) {
                        continue;
                    }
                    // The class name uses the lower-cased plugin name: a config named "Google"
                    // gives com.obvanix.sdk.plugin.google.Impl.LoginAccessImpl, while the map key
                    // below stays "Google".
                    String strfindPluginListName = String.format("com.obvanix.sdk.plugin.%s.Impl.LoginAccessImpl", strPlauginName.toLowerCase());
                    try {
                        Class channelAccessClass = Class.forName(strfindPluginListName);
                        // Needs a public no-argument constructor; errors from instantiation or
                        // from the plugin's init reach the generic catch below, and that plugin is
                        // not registered.
                        LoginPluginInterface LoginInterFace = (LoginPluginInterface) channelAccessClass.newInstance();
                        if (LoginInterFace != null) {

                            Bundle bundleLoginConfig = new Bundle();
                            PDInfo pdInfo = PDManager.getInstance().getPdInfo();
                            // The plugin receives its own config in the bundle under the key
                            // pdloginpluginconfig, together with the debug module setting from
                            // PDInfo.
                            bundleLoginConfig.putSerializable("pdloginpluginconfig", ts);
                            LoginInterFace.init(context, pdInfo.getDebugMoudle(), bundleLoginConfig);
                            addLoginPluginMaps(ts.getPDLoginPluginName(), LoginInterFace);
                        }
                    } catch (ClassNotFoundException e) {
                        // A missing class is reported by toast and log and replaced by the empty
                        // implementation, which is registered without its init being called.
                        String msg = String.format("第三方登录插件[%s]未找到实现,请检查打包配置,默认使用空实现", ts.getPDLoginPluginName());
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        PDLog.e(msg);
                        // If this load also fails, the exception leaves the inner handler and
                        // reaches the outer catch, which ends the loop, so the remaining configs
                        // are not loaded.
                        Class channelAccessClass = Class.forName(THIRDLOGING_EMPTY_IMPL_CLASSNAME);
                        LoginPluginInterface LoginInterFace = (LoginPluginInterface) channelAccessClass.newInstance();
                        addLoginPluginMaps(ts.getPDLoginPluginName(), LoginInterFace);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (Exception er) {
                er.printStackTrace();
            }
        }
    }

    /**
     * 根据插件的名字获取配置信息
     */
    public PDLoginPluginConfig getPDLoginPluginConfigByPluginName(String name) {
        // Applies the same skips as init, then returns the first enabled config whose name matches
        // ignoring case. It returns null when nothing matches, when the list is empty, or when an
        // exception occurs.
        List<PDLoginPluginConfig> t_config = getLoginPluginConfig();
        if (t_config.isEmpty()) {
            PDLog.e("getPDLoginPluginConfigByPluginName null");
        } else {
            try {
                for (int i = 0; i < t_config.size(); i++) {
                    PDLoginPluginConfig ts = t_config.get(i);
                    String strPlauginName = ts.getPDLoginPluginName();
                    if (false == ts.getPDLoginPluginUsed()) {
                        continue;
                    }
                    if (null == strPlauginName || strPlauginName.length() <= 1) {
                        continue;
                    }
                    if (strPlauginName.equalsIgnoreCase(name)) {
                        return ts;
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 登出
     */
    public void logout(Activity context) {
        // Plugins are called in HashMap iteration order, which is unspecified; an exception from
        // one is logged with its key, and the loop moves on to the next. The lifecycle methods
        // below work the same way.
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.doLogout(context);
            } catch (Exception e) {
                PDLog.e("initThirdOnFragment doLogout throw error :" + key);
            }
        }
    }

    public void onPause(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onPause(context);
            } catch (Exception e) {
                PDLog.e("initThird onPause throw error :" + key);
            }
        }
    }

    public void onResume(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onResume(context);
            } catch (Exception e) {
                PDLog.e("initThirdthrow error :" + key);
            }
        }
    }

    public void onStop(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onStop(context);
            } catch (Exception e) {
                PDLog.e("initThirdOn onStop throw error :" + key);
            }
        }
    }

    public void onDestroy(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onDestroy(context);
            } catch (Exception e) {
                PDLog.e("initThird onDestroythrow error :" + key);
            }
        }
    }

    public void onRestart(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onRestart(context);
            } catch (Exception e) {
                PDLog.e("init onRestart throw error :" + key);
            }
        }
    }

    public void onStart(Activity context) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onStart(context);
            } catch (Exception e) {
                PDLog.e("initThird onStart throw error :" + key);
            }
        }
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

        // Every registered plugin receives every result, whatever its requestCode, so a plugin is
        // not limited to codes it started itself.
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onActivityResult(context, requestCode, resultCode, data);
            } catch (Exception e) {
                PDLog.e("initThird onActivityResult throw error :" + key);
            }
        }
    }

    public void onFragmentResult(DialogFragment context, int requestCode, int resultCode, Intent data) {
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.onFragmentResult(context, requestCode, resultCode, data);
            } catch (Exception e) {
                PDLog.e("initThird onFragmentResult throw error :" + key);
            }
        }
    }

    public void initThirdOnFragment(DialogFragment context) {
        // Hands the hosting DialogFragment to every plugin; one that throws is logged, and the
        // rest still run.
        for (String key : mLoginPluginMaps.keySet()) {
            LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
            try {
                oneInterface.initThirdOnFragment(context);
            } catch (Exception e) {
                PDLog.e("initThirdOnFragment throw error :" + key);
            }
        }
    }

    public void UploadUserInfo(PDPayUserInfo pdPayUserInfo) {

        try {
            // Only plugins that also implement ThirdSDKUploadUserInfoInterface are called. Unlike
            // the lifecycle methods, a single try covers the whole loop, so an exception from one
            // plugin skips the ones after it.
            for (String key : mLoginPluginMaps.keySet()) {
                LoginPluginInterface oneInterface = mLoginPluginMaps.get(key);
                if (oneInterface instanceof ThirdSDKUploadUserInfoInterface) {
                    PDLog.d("find ThirdSDKUploadUserInfoInterface");
                    ThirdSDKUploadUserInfoInterface listInterface = (ThirdSDKUploadUserInfoInterface)oneInterface;
                    listInterface.uploadUserInfo(pdPayUserInfo);
                }
            }
        } catch (Exception e) {
            PDLog.e("UploadUserInfo error");
            PDLog.e(e);
        }
    }


    private LoginPluginInterface getLoginImpl(String key) {
        // Tries an exact key lookup first, then a scan that ignores case: key "facebook" finds a
        // plugin registered as "Facebook". When nothing matches, a new empty implementation is
        // returned without being stored, so callers never get null.
        LoginPluginInterface oneInterface = new thirdEmptyLoginImpl();
        try {
            LoginPluginInterface found = mLoginPluginMaps.get(key);
            if (null == found) {
                for (String mapKey : mLoginPluginMaps.keySet()) {
                    if (mapKey != null && mapKey.equalsIgnoreCase(key)) {
                        found = mLoginPluginMaps.get(mapKey);
                        break;
                    }
                }
            }
            if (null != found) {
                oneInterface = found;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oneInterface;
    }


    public ArrayList<PDMoreLoginBeans> getMoreLoginBeansList() {
        // Configs keep their list order in the result, and the email entry, when enabled, is
        // appended last.
        ArrayList<PDMoreLoginBeans> pdMoreLoginBeansArrayList = new ArrayList<>();
        String baseloginIcon = "pd_sdk_morelogin_icon_";
        String baseloginName = "pd_sdk_morelogin_name_";
        if (pdLoginPluginConfigs != null) {
            for (int i = 0; i < pdLoginPluginConfigs.size(); i++) {

                String s = "";
                PDLoginPluginConfig config = pdLoginPluginConfigs.get(i);
                // A null or empty reserve3 becomes "", so only an enabled config whose reserve3 is
                // exactly "1" is listed.
                if (!TextUtils.isEmpty(config.getPDLoginPluginReserve3())) {
                    s = config.getPDLoginPluginReserve3();
                }
                if (config.getPDLoginPluginUsed() && s.equals("1")) {
                    PDLog.d(pdLoginPluginConfigs.get(i).getPDLoginPluginName() + " 登陆方式会在morelist里面展示");
                    String PluginName = config.getPDLoginPluginName();
                    // Resource names are the prefix plus the plugin name as written: plugin "line"
                    // gives pd_sdk_morelogin_icon_line and pd_sdk_morelogin_name_line.
                    String loginIcon = baseloginIcon + PluginName;
                    String loginDisplayName = baseloginName + PluginName;
                    PDMoreLoginBeans pdMoreLoginBeans = new PDMoreLoginBeans(loginIcon, PluginName, loginDisplayName);
                    pdMoreLoginBeansArrayList.add(pdMoreLoginBeans);
                }
            }
        }

        // The email entry depends only on this PDInfo flag, not on any login plugin config.
        boolean showEmailMore = PDManager.getInstance().getPdInfo().isShowEmailMore();
        if (showEmailMore) { //邮箱登录
            PDMoreLoginBeans pdMoreLoginBeans = new PDMoreLoginBeans("pd_sdk_morelogin_icon_email", "email", "pd_sdk_morelogin_name_email");
            pdMoreLoginBeansArrayList.add(pdMoreLoginBeans);
        }
        return pdMoreLoginBeansArrayList;
    }

    /**
     * description ：facebook登录
     */
    public void facebookOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        // Like every provider login below, this resolves its plugin through getLoginImpl, so with
        // no registered plugin the call reaches a fresh empty implementation instead of failing on
        // null; the dialog, bundle and callback go to doLogin unchanged.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.FACEBOOK);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：google登录
     */
    public void googleOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.GOOGLE);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：huawei登录
     */
    public void huaweiOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.HUAWEI);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：pgs登录
     */
    public void pgsOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.PGS);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：twitter登录
     */
    public void twitterOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.TWITTER);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：ins登录
     */
    public void insOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.INS);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：vk登录
     */
    public void vkOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        // The key here is Third_Name.VIKI, so the plugin must be configured under the name viki,
        // with letter case ignored.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.VIKI);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：vtc登录
     */
    public void vtcOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.VTC);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }


    /**
     * description ：wechat登录
     */
    public void weChatOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.WECHAT);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }


    /**
     * description ：twitter分享
     */
    public void twitterShare(Activity context, PDShareInfo pdShareInfo, OnShareCallback shareCallback) {
        // The plugin found, or an empty implementation, is passed with the class name, the method
        // name doshare, three arguments and their parameter types to
        // BaseMethod.invokeMethodOnExistObject. Any exception is only logged, and this method
        // itself never calls shareCallback.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.TWITTER);
        try {
            //动态调用分享入口
            BaseMethod.invokeMethodOnExistObject(
                    oneInterface,
                    TWITTER_IMPL_CLASSNAME,
                    "doshare",
                    new Object[]{
                            context,
                            pdShareInfo,
                            shareCallback
                    },
                    new Class<?>[]{
                            Activity.class,
                            PDShareInfo.class,
                            OnShareCallback.class
                    }
            );
        } catch (Exception e) {
            PDLog.e("调用twitter 分享失败");
        }

    }

    /**
     * description ：wechat分享
     */

    public void weChatShare(Activity context, PDShareInfo pdShareInfo, OnShareCallback shareCallback) {
        // This is the same reflective call as twitterShare, made against the wechat plugin with
        // WECHAT_IMPL_CLASSNAME.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.WECHAT);
        try {
            //动态调用分享入口
            BaseMethod.invokeMethodOnExistObject(
                    oneInterface,
                    WECHAT_IMPL_CLASSNAME,
                    "doshare",
                    new Object[]{
                            context,
                            pdShareInfo,
                            shareCallback
                    },
                    new Class<?>[]{
                            Activity.class,
                            PDShareInfo.class,
                            OnShareCallback.class
                    }
            );
        } catch (Exception e) {
            PDLog.e("调用twitter 分享失败");
        }

    }


    /**
     * description ：line登录
     */
    public void lineOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        // The line, naver and kakao logins follow the same lookup and forwarding as the providers
        // above.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.LINE);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：naver登录
     */
    public void naverOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.NAVER);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }

    /**
     * description ：kakao登录
     */

    public void kakaoOnLogin(DialogFragment context, Bundle bundleParams, ThirdLoginCallback thirdLoginCallback) {
        // A config named "Kakao" with a capital letter still matches this key through the scan in
        // getLoginImpl that ignores case.
        LoginPluginInterface oneInterface = getLoginImpl(Third_Name.KAKAO);
        oneInterface.doLogin(context, bundleParams, thirdLoginCallback);
    }
}
