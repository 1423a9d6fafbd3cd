/*
 * Acts as one shared facade that the host app calls to set up and drive account login, payment
 * plugins, a floating window, shared game-role state and Activity lifecycle forwarding. init must
 * run first: it stores the Context and PDInfo, prepares storage and login helpers, and loads each
 * enabled payment plugin by reflection into payPluginMaps, keyed by plugin name. Login and account
 * entry points open PDSDKMainActivity with a "content" code written into the caller's Bundle,
 * sometimes after a PGS authorization step. Payment, lifecycle, product-list and OOAP calls fan
 * out over payPluginMaps, while updateUserInfo merges role data into pdGameInfo and pushes pay
 * info to other modules.
 */
package com.obvanix.pd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWebActivity;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.pd.UI.Payment.ZlPaymentWebCallBackImpl;
import com.obvanix.pd.UI.xToast.XToast;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.qrcode.PdQrcode;
import com.obvanix.pd.thirdLogin.PgsApi;
import com.obvanix.pd.thirdLogin.ThirdManager;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.CallBack.OnGetLoginUserCallback;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.OnShareCallback;
import com.obvanix.utils.CallBack.OnVerifyCodeCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayGetProductListInterface;
import com.obvanix.utils.PDPayOOAPInterface;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.SystemInfo;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;
import com.obvanix.utils.config.PDPayUserInfo;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every caller in this file reaches the object through getInstance, so all the state below is
 * shared by the whole process.
 */
public class PDManager {

    /**
     * Saved by init; hideFloatWindow, setPdGameInfo's network lookup, showWelcomeToast and
     * PDSDKonActivityResult (which casts it to Activity) all read it.
     */
    private Context context;
    /**
     * Set by init; the login paths read isCheckPGSLoginStatus from it, and init reads the app key
     * and isFastGuestLogin from it.
     */
    private PDInfo pdInfo;
    /**
     * Replaced with a fresh object by init and logout and merged field by field by the Update
     * methods, which assume it is not null.
     */
    private PDGanmeInfo pdGameInfo;
    private List<PDPayPluginConfig> pdPayPluginConfigs;//渠道支付信息
    /**
     * Stored and returned by reference; the accessors make no copy.
     */
    private Bundle mLoginBundle;
    /**
     * Plugins are keyed by the config name exactly as given, not lowercased, and a second plugin
     * with the same name replaces the first. As a HashMap it gives no fixed order when the fan-out
     * methods iterate it.
     */
    private Map<String, PDPayPluginInterface> payPluginMaps = new HashMap<String, PDPayPluginInterface>();
    private Activity mActivity;


    public Bundle getmLoginBundle() {
        return mLoginBundle;
    }

    /**
     * Initialization-on-demand holder: the JVM creates instance the first time getInstance touches
     * this class, so creation is lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static PDManager instance = new PDManager();
    }

    public void setmLoginBundle(Bundle mLoginBundle) {
        this.mLoginBundle = mLoginBundle;
    }

    /**
     * 配置渠道支付列表
     */
    public void setPayPluginConfig(List<PDPayPluginConfig> pdPayPluginConfList) {
        // A null or empty list becomes a one-element list whose entry is named "google" and marked
        // used, so init always has at least one plugin to try. Only a list set before init affects
        // loading, because init reads the list once.
        if (pdPayPluginConfList == null || pdPayPluginConfList.size() < 1) {
            //赋默认值
            PDPayPluginConfig configDef = new PDPayPluginConfig();
            configDef.setPDPayPluginName("google");
            configDef.setPDPayPluginUsed(true);
            List<PDPayPluginConfig> listDef = new ArrayList<PDPayPluginConfig>();
            listDef.add(configDef);
            pdPayPluginConfigs =  listDef;
        }
        else
        {
            // The caller's list is kept by reference, so later changes to it show through here.
            pdPayPluginConfigs =  pdPayPluginConfList;
        }

    }

    public List<PDPayPluginConfig> getPdPayPluginConfig() {
        // Applies the same default as setPayPluginConfig lazily and stores it back, so callers
        // never get null or an empty list.
        if (pdPayPluginConfigs == null || pdPayPluginConfigs.size()<1)
        {
            PDPayPluginConfig configDef = new PDPayPluginConfig();
            configDef.setPDPayPluginName("google");
            configDef.setPDPayPluginUsed(true);
            List<PDPayPluginConfig> listDef = new ArrayList<PDPayPluginConfig>();
            listDef.add(configDef);
            pdPayPluginConfigs =  listDef;
        }
        return pdPayPluginConfigs;
    }

    public void addPayPluginMaps(String strKey, PDPayPluginInterface PDInterface) {
        // put replaces any plugin already stored under strKey.
        if (payPluginMaps == null) {
            payPluginMaps = new HashMap<String, PDPayPluginInterface>();
        }
        payPluginMaps.put(strKey, PDInterface);
    }

    public PDPayPluginInterface getPayPluginInInterface(String strKey) {
        // Returns null both for an unknown key and for a key stored with a null value.
        if (payPluginMaps != null && payPluginMaps.containsKey(strKey)) {
            return payPluginMaps.get(strKey);
        }
        return null;
    }


    /**
     * 配置网关地址
     */
    public void setActivityIP(String strActivity) {
        // Writes a static field, so the value applies to every user of PDHttpContants, not just
        // this instance.
        PDHttpContants.strActivity = strActivity;
    }

    /**
     * 配置渠道登陆列表
     */
    public void setLoginPluginConfig(List<PDLoginPluginConfig> pdLoginPluginConfigs) {
        // Hands the list straight to the ThirdManager singleton; this class keeps no copy.
        ThirdManager.getInstance().setLoginPluginConfig(pdLoginPluginConfigs);
    }

    /**
     * 初始化
     */
    public void init(Context context, PDInfo pdinfo, OnPDHandleCallback callback) {
        // All steps share one try: an exception escaping any of them reports RESULT_CODE_FAIL
        // through the init callback, otherwise RESULT_CODE_SUCCESS is reported at the end.
        try {
            PDAppInfoUtils.getInstance().setmContext(context);
            PDLog.setIsDebug(pdinfo.getDebugMoudle());

            // Registering the callback here lets the callBackInit in either branch below reach the
            // caller.
            PDReflectResult.setHandleCallback(callback);
            setContext(context);
            setPdInfo(pdinfo);
            // setPdGameInfo reads this.context for the network state, so setContext must come
            // before it.
            setPdGameInfo(new PDGanmeInfo());

            ResourcesUtil.init(context);
            // SPUtils must be ready before the fast-guest flag is read further down.
            SPUtils.initSPUtils(context);
            SystemInfo.getInstance().setAppkey(pdinfo.getAppKey());


            PgsOperateUtil.getInstance().init(context);
            // Database setup errors are swallowed so they do not fail init; later calls such as
            // UserLoginType and logout then run with whatever state the database manager has.
            try {
                if (PDDBManager.getInstance() != null) {
                    PDDBManager.getInstance().init(context, pdinfo.getAppKey());
                }
            } catch (Exception e) {}

            //获取google广告id
            if (pdinfo.getAppKey().equals("APP_KEY_PLACEHOLDER")) {
                // Runs only when the app key equals this exact literal; any other key skips the
                // advertising ID request here.
                SystemUtils.getGoolgeAdvertisingID(context);
            }


            //2.配置第三方登陆信息
            ThirdManager.getInstance().init(context);


            //3.初始化第三方支付模块信息
            try {

                // Plugins load in list order; each enabled entry whose name has two or more
                // characters maps to a class path built from the lowercased name. For example, a
                // name of "Abc" yields com.obvanix.sdk.payplugin.abc.Impl.PayAccessImpl.
                List<PDPayPluginConfig> t_config = getPdPayPluginConfig();
                for (int i = 0; i < t_config.size(); i++) {
                    PDPayPluginConfig ts = t_config.get(i);
                    String strPlauginName = ts.getPDPayPluginName();
                    // length() > 1 rejects one-character names as well as empty ones.
                    if (ts.getPDPayPluginUsed() == true && strPlauginName != null
                            && strPlauginName.length() > 1) {
                        String strfindPluginListName = String.format("com.obvanix.sdk.payplugin.%s.Impl.PayAccessImpl", strPlauginName.toLowerCase());
                        Class<?> channelAccessClass;
                        try {
                            // Class.forName throws when no class exists at that path; the catch
                            // below only prints the trace, so that plugin is skipped and init
                            // still reports success.
                            channelAccessClass = Class.forName(strfindPluginListName);
                            // newInstance needs an accessible no-argument constructor on the
                            // plugin class.
                            PDPayPluginInterface t_PayInterFace = (PDPayPluginInterface) channelAccessClass.newInstance();
                            if (t_PayInterFace != null) {
                                Bundle bundlePayConfig = new Bundle();
                                // Each plugin receives its own config entry under
                                // "pdpaypluginconfig"; putSerializable requires PDPayPluginConfig
                                // to be Serializable.
                                bundlePayConfig.putSerializable("pdpaypluginconfig", ts);
                                //初始化支付接口
                                t_PayInterFace.init(context, pdinfo.getDebugMoudle(), bundlePayConfig);
                                // Registered only after its init returns without throwing, so a
                                // plugin whose init throws stays out of the map.
                                addPayPluginMaps(ts.getPDPayPluginName(), t_PayInterFace);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {}

            // 校验快速登陆标记符
            String sp_guest_flag = SPUtils.getFastGuestFlag();
            boolean fastGuestLogin = getInstance().getPdInfo().isFastGuestLogin();
            // The flag is written only when none is stored yet, so an existing value is kept;
            // login() later treats "1" as the signal for the typed path.
            if (TextUtils.isEmpty(sp_guest_flag) && fastGuestLogin) {
                SPUtils.setFastGuestFlag("1");
            }
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_SUCCESS);
        } catch (Exception e) {
            PDLog.e(e);
            PDReflectResult.callBackInit(ResultCode.RESULT_CODE_FAIL);
        }

    }

    /**
     * 登陆
     */
    public void login(Context context, Bundle bundle) {
        try {
            PDLog.d("login()");
            // A stored flag of "1" goes through the typed path with type 1, giving content 1013
            // and international_login 1; any other value, or no flag, opens the screen with
            // content 1001.
            if ("1".equals(SPUtils.getFastGuestFlag())) {
                loginTypeCheckPgs(context, bundle, 1);
            } else {
                loginCheckPgs(context, bundle);
            }
        } catch (Exception e) {
            // Errors are only logged; no login callback is raised from here.
            PDLog.e(e);
        }
    }

    /**
     * 登录检查是否要获取pgs权限
     */
    private void loginCheckPgs(Context context, Bundle bundle) {
        // When PGS checking is off, or a PGS-bound token is already stored locally, the login
        // screen opens at once without PGS user data.
        boolean checkPGSLoginStatus = getPdInfo().isCheckPGSLoginStatus();
        PDLog.d("checkPGSLoginStatus:" + checkPGSLoginStatus);
        if (checkPGSLoginStatus) {
            final String pgsBindUserToken = PgsOperateUtil.getInstance().getPgsBindUserToken();
            //如果是本地pgs切账号登录，不需要让用户重新授权，直接跳过调connect
            if (!TextUtils.isEmpty(pgsBindUserToken)) {
                PDLog.d("判断为pgs切账号登录");
                loginNew(context, bundle, null);
            } else {
                // Asynchronous: the screen opens from this callback, so login() returns before it
                // starts. Both outcomes open the same screen; only success passes userInfo on.
                PgsApi.getInstance().loginPGS(context, bundle, new OnGetLoginUserCallback() {
                    @Override
                    public void onSuccess(int code, String userInfo) {
                        PDLog.d("OnGetLoginUserCallback onSuccess()");
                        loginNew(context, bundle, userInfo);
                    }

                    @Override
                    public void onFailed(int code, String userInfo) {
                        PDLog.d("OnGetLoginUserCallback onFailed():" + code);
                        loginNew(context, bundle, null);
                    }
                });
            }
        } else {
            loginNew(context, bundle, null);
        }
    }

    /**
     * 跳转登录页面，并把pgs用户信息传过去
     */
    private void loginNew(Context context, Bundle bundle, String data) {
        // The caller's bundle is changed in place (content 1001 and maybe pgs_user_data), so
        // reusing that bundle carries these keys into later calls.
        Intent intent = new Intent(context, PDSDKMainActivity.class);
        bundle.putInt("content", 1001);
        // Null or empty PGS data adds no pgs_user_data key at all.
        if (!TextUtils.isEmpty(data)){
            bundle.putString("pgs_user_data", data);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as the typed login with content 1013 and a fixed international_login
     * of 7, but skips the PGS check that the typed login performs.
     */
    public void resetGuest(Context context,Bundle bundle){
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1013);
            bundle.putInt("international_login", 7);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }
    /**
     * Unlike login(Context, Bundle), this ignores the stored fast-guest flag and always uses the
     * given type.
     */
    public void login(Context context, Bundle bundle, int type) {
        try {
            PDLog.d("login():type=" + type);
            loginTypeCheckPgs(context, bundle, type);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 登陆时判断是否需要pgs权限
     * @param context
     * @param bundle
     * @param type
     */
    private void loginTypeCheckPgs(Context context, Bundle bundle, int type) {
        // Follows loginCheckPgs step for step but ends in loginTypeNew, so the type reaches the
        // screen on every branch.
        boolean checkPGSLoginStatus1 = getPdInfo().isCheckPGSLoginStatus();
        PDLog.d("checkPGSLoginStatus2:" + checkPGSLoginStatus1);
        if (checkPGSLoginStatus1) {
            final String pgsBindUserToken = PgsOperateUtil.getInstance().getPgsBindUserToken();
            //如果是本地pgs切账号登录，不需要让用户重新授权，直接跳过调connect
            if (!TextUtils.isEmpty(pgsBindUserToken)) {
                PDLog.d("判断为pgs切账号登录2");
                loginTypeNew(context, bundle, null, type);
            } else {

                // The anonymous callback captures type, which Java allows because the parameter is
                // never reassigned.
                PgsApi.getInstance().loginPGS(context, bundle, new OnGetLoginUserCallback() {
                    @Override
                    public void onSuccess(int code, String userInfo) {
                        PDLog.d("OnGetLoginUserCallback2 onSuccess()");
                        loginTypeNew(context, bundle, userInfo, type);
                    }

                    @Override
                    public void onFailed(int code, String userInfo) {
                        PDLog.d("OnGetLoginUserCallback2 onFailed():" + code);
                        loginTypeNew(context, bundle, null, type);
                    }
                });
            }
        } else {
            loginTypeNew(context, bundle, null, type);
        }
    }

    /**
     * 带参数登陆
     */
    private void loginTypeNew(Context context, Bundle bundle, String data, int type) {
        Intent intent = new Intent(context, PDSDKMainActivity.class);
        // Like loginNew, this writes into the caller's bundle in place; only the content code
        // differs and the type key is added.
        bundle.putInt("content", 1013);
        //国际版需要传递type
        bundle.putInt("international_login", type);
        if (!TextUtils.isEmpty(data)){
            bundle.putString("pgs_user_data", data);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 游客绑定其他账号
     *
     * @param context 活动界面
     */
    public void bindGuest(Context context, Bundle bundle) {
        // No PGS step here; an exception such as a null bundle is logged, not rethrown.
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1012);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 用户中心，转移账号
     *
     * @param context 活动界面
     */
    public void unbindGuest(Context context, Bundle bundle) {
        // Same pattern as bindGuest with content 1014.
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1014);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * 获取当前登录账号的类型
     *
     * @return loginType
     */
    public String UserLoginType(Context context) {
        // Returns "" when no account type is stored or any exception occurs, a fixed label for
        // each account type listed below, and "obvanix" for any other non-null type. For example
        // "em_acc_type" gives "email" and "cu_acc_type" gives "phone".
        String res = "";
        try {

            // A null bean would throw on the next line; the catch turns that into the "" result.
            PdAccBean mPDLoginBean = PDDBManager.getInstance().getLoginAcc();

            if (mPDLoginBean.getAccountType() == null) {
                PDLog.d("未找到登陆的账号");
            } else {
                PDLog.d("数据库里面获得：" + mPDLoginBean.getmUserID());
                PDLog.d("数据库里面获得：" + mPDLoginBean.getmAcc());
                PDLog.d("数据库里面获得：" + mPDLoginBean.getAccountType());
                // A switch on a String compares with equals and throws on null, which the check
                // above rules out.
                switch (mPDLoginBean.getAccountType()) {
                    case "guest_acc_type":
                        res = "guest";
                        break;
                    case "fb_acc_type":
                        res = "facebook";
                        break;

                    case "gp_acc_type":
                        res = "google";
                        break;
                    case "tw_acc_type":
                        res = "twitter";
                        break;
                    case "li_acc_type":
                        res = "line";
                        break;
                    case "na_acc_type":
                        res = "naver";
                        break;

                    case "vk_acc_type":
                        res = "vk";
                        break;

                    case "ins_acc_type":
                        res = "ins";
                        break;

                    case "em_acc_type":
                        res = "email";
                        break;

                    case "cu_acc_type":
                        res = "phone";
                        break;

                    case "vtc_acc_type":
                        res = "vtc";
                        break;

                    case "hw_acc_type":
                        res = "huawei";
                        break;
                    case "kakao_acc_type":
                        res = "kakao";
                        break;
                    default:
                        res = "obvanix";
                        break;
                }
            }
        } catch (Exception e) {
            PDLog.e(e);

        }
        return res;
    }

    /**
     * 登退出
     */
    public void logout(final Activity activity) {
        // Database logout errors are printed and ignored so the third-party logout and the
        // callback below still run.
        try {
            if (PDDBManager.getInstance() != null) {
                PDDBManager.getInstance().logout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ThirdManager.getInstance().logout(activity);

        Bundle returnBundle = new Bundle();
        // A fresh object drops the previous role data; setPdGameInfo also stamps the current
        // network state on it.
        getInstance().setPdGameInfo(new PDGanmeInfo());
        // hideFloatWindow does nothing unless init has stored a context.
        getInstance().hideFloatWindow(activity);
        // Reports success with an empty Bundle even when the database step threw.
        PDReflectResult.callBackLogout(ResultCode.RESULT_CODE_SUCCESS, returnBundle);
    }

    /**
     * 分享接口
     *
     * @param activity        分享所需Activity
     * @param pdShareInfo     分享内容
     * @param onShareCallback 分享回调
     */
    public void doShare(Activity activity, PDShareInfo pdShareInfo, OnShareCallback onShareCallback) {
        // Every share request goes to ThirdManager.twitterShare, whatever pdShareInfo contains.
        ThirdManager.getInstance().twitterShare(activity, pdShareInfo, onShareCallback);
    }

    /**
     * Opens the account screen with content 1003; usercenter(Activity) opens the floating web page
     * instead.
     */
    @Deprecated
    public void usercenter(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, PDSDKMainActivity.class);
            bundle.putInt("content", 1003);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void showFloatWindow(Activity activity) {
        PDFloatWindowsManger.showFloatWindow(activity);
    }

    /**
     * 展示悬浮按钮
     *
     * @param activity      所需活动界面
     */
    public void showFloatWindow(Activity activity ,int gravityEnmu) {
        // gravityEnmu is passed to the float window manager unchanged.
        PDFloatWindowsManger.showFloatWindow(activity,gravityEnmu);
    }

    public void hideFloatWindow(Activity activity) {
        // Checks the stored context rather than activity, so before init this call is a no-op.
        if (getContext() != null)
            PDFloatWindowsManger.hideFloatWindow(activity);
    }

    /**
     * Opens PDFloatWebActivity and then hides the tips point; an exception in either step is
     * logged.
     */
    public void usercenter(Activity activity) {
        try {
            Intent intent = new Intent(activity, PDFloatWebActivity.class);
            activity.startActivity(intent);
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    /**
     * Exceptions from the float window manager are logged, so this call never throws to the host.
     */
    public void callTipsPoint() {
        try {
            PDFloatWindowsManger.callTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }
    public void hideTipsPoint() {
        try {
            PDFloatWindowsManger.hideTipsPoint();
        } catch (Exception e) {
            PDLog.e(e);
        }
    }

    public void dopay(Context context, Bundle bundle) {

        // With no plugins loaded the pay callback gets RESULT_CODE_FAIL at once. With exactly one,
        // that plugin handles the bundle itself. With two or more, a web view from
        // PDUCPaymentActivity receives the whole map and the pay item.
        if (payPluginMaps == null || payPluginMaps.isEmpty()) {
            PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
            return;
        }
        if (payPluginMaps.size() == 1) {
            // Runs exactly once because the map holds one entry; the loop only fetches that single
            // value.
            for (String key : payPluginMaps.keySet()) {
                PDPayPluginInterface oneInterface = payPluginMaps.get(key);
                oneInterface.doPay(context, bundle);
            }
        } else if (payPluginMaps.size() > 1) {
            PDPayItem mpdPayItem = (PDPayItem) bundle.getSerializable("pdpayItem");
            // Casts context to Activity, so this branch needs an Activity; the bundle should hold
            // a PDPayItem under "pdpayItem", otherwise null is passed on.
            PDUCPaymentActivity.CreateWebView(context, new ZlPaymentWebCallBackImpl((Activity) context, mpdPayItem, payPluginMaps));
        }

    }

    public void dopayGiftCard(Activity activity, Bundle bundle) {
        // Each loaded plugin implementing PDPayOOAPInterface gets the request, so two such plugins
        // both run; failure is reported only when none handled it, which includes an empty map.
        Boolean isHanded = false;
        if (payPluginMaps == null) {
            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
            return;
        }
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            if (oneInterface instanceof PDPayOOAPInterface) {
                PDLog.d("找到对应的渠道的OOAP模块");
                PDPayOOAPInterface listInterface = (PDPayOOAPInterface) oneInterface;
                listInterface.doPayOoap(activity, bundle);
                isHanded = true;
            }
        }
        if (!isHanded) {
            PDLog.d("没有找到对应的OOAP实现");
            PDPayCallback.callBackPayOOAP(PDPaymentResultCode.RESULT_CODE_FAIL);
        }

    }

    /**
     * 二维码扫描成功后需要调用的接口，向pd确认登录
     */
    public void doStartQRLogin(Context context, Bundle bundle) {
        // Forwards both arguments to PdQrcode with no checks of its own.
        PdQrcode.PdhandleqrcodeConfirm(context, bundle);
    }

    /**
     *
     * @param pdGanmeInfo
     * @param UserInfoType 0-基础信息，1-升级，2-创角时信息
     */
    public void updateUserInfo(PDGanmeInfo pdGanmeInfo,int UserInfoType) {
         // Type 0 runs the wide base merge and also pushes pay info; types 1 and 2 copy only the
         // server and role fields; any other value does nothing.
         switch (UserInfoType)
         {
             case 0: {
                 UpdateBasePdGanmeInfo(pdGanmeInfo);
                 // Pay info is built from the argument, not from the merged pdGameInfo, so
                 // ChannelId, which the base merge skips, still reaches the pay user info.
                 setPDPayUserInfo(pdGanmeInfo);
                 break;
             }
             case 1:
             {
                 UpdateLevelUpPdGanmeInfo(pdGanmeInfo);
                 break;

             }
             case 2:
             {
                 UpdateCreateRolePdGanmeInfo(pdGanmeInfo);
                 break;

             }
             default:
                 break;
         }

    }

    /**
     * Copies thirteen fields one by one; VipLevel is not among them, so pay plugins do not receive
     * it through this path.
     */
    private PDPayUserInfo changeUserInfo2PayUserInfo(PDGanmeInfo pdGanmeInfo)
    {
        PDPayUserInfo pdPayUserInfo = new PDPayUserInfo();
        pdPayUserInfo.setBalance(pdGanmeInfo.getBalance());
        pdPayUserInfo.setChannelId(pdGanmeInfo.getChannelId());
        pdPayUserInfo.setChannelOid(pdGanmeInfo.getChannelOid());
        pdPayUserInfo.setGameUid(pdGanmeInfo.getGameUid());
        pdPayUserInfo.setModel(pdGanmeInfo.getModel());
        // NetState is taken from the argument as given; nothing recomputes it here, unlike
        // setPdGameInfo.
        pdPayUserInfo.setNetState(pdGanmeInfo.getNetState());
        pdPayUserInfo.setPartyName(pdGanmeInfo.getPartyName());
        pdPayUserInfo.setRoleId(pdGanmeInfo.getRoleId());
        pdPayUserInfo.setRolename(pdGanmeInfo.getRolename());
        pdPayUserInfo.setPushInfo(pdGanmeInfo.getPushInfo());
        pdPayUserInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        pdPayUserInfo.setServerId(pdGanmeInfo.getServerId());
        pdPayUserInfo.setServerName(pdGanmeInfo.getServerName());
        return  pdPayUserInfo;
    }
    /**
     * Used by updateUserInfo type 0 and callable directly; the result is stored in PDAppInfoUtils
     * and uploaded through ThirdManager.
     */
    public void setPDPayUserInfo(PDGanmeInfo pdGanmeInfo) {
        PDPayUserInfo pdPayUserInfo = changeUserInfo2PayUserInfo(pdGanmeInfo);
        PDAppInfoUtils.getInstance().setPayUserInfo(pdPayUserInfo);
        ThirdManager.getInstance().UploadUserInfo(pdPayUserInfo);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static PDManager getInstance() {
        return PDManager.SingletonHolder.instance;
    }


    public PDInfo getPdInfo() {
        return pdInfo;
    }

    public void setPdInfo(PDInfo pdInfo) {
        this.pdInfo = pdInfo;
    }

    public PDGanmeInfo getPdGameInfo() {
        return pdGameInfo;
    }

    public void setPdGameInfo(PDGanmeInfo pdGameInfo) {
        // The live network state overwrites any NetState in the argument; a null argument throws
        // on the next line.
        this.pdGameInfo = pdGameInfo;
        this.pdGameInfo.setNetState(com.obvanix.sdk.channel.platform.tools.SystemUtils.getNetState(context));
    }

    public void UpdateBasePdGanmeInfo(PDGanmeInfo pdGanmeInfo)
    {
        // Merges into the existing pdGameInfo, so init must have run first. Copies server, role,
        // balance, VIP level, party, push info and channel OID, but not ChannelId or GameUid, then
        // refreshes NetState from context.
        pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        pdGameInfo.setRolename(pdGanmeInfo.getRolename());
        pdGameInfo.setBalance(pdGanmeInfo.getBalance());
        pdGameInfo.setVipLevel(pdGanmeInfo.getVipLevel());
        pdGameInfo.setPartyName(pdGanmeInfo.getPartyName());
        pdGameInfo.setPushInfo(pdGanmeInfo.getPushInfo());
        pdGameInfo.setChannelOid(pdGanmeInfo.getChannelOid());
        pdGameInfo.setNetState(com.obvanix.sdk.channel.platform.tools.SystemUtils.getNetState(context));

    }

    public void UpdateCreateRolePdGanmeInfo(PDGanmeInfo pdGanmeInfo)
    {
        // Only the five server and role fields change; balance, VIP level and NetState keep their
        // earlier values.
        pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        pdGameInfo.setRolename(pdGanmeInfo.getRolename());


    }

    public void UpdateLevelUpPdGanmeInfo(PDGanmeInfo pdGanmeInfo)
    {
        // Copies the same five fields as UpdateCreateRolePdGanmeInfo and leaves the rest
        // untouched.
        pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        pdGameInfo.setRolename(pdGanmeInfo.getRolename());

    }



        public void UpdatePdGanmeInfo(PDGanmeInfo pdGanmeInfo) {
        // Full merge: the base field set plus ChannelId, then a fresh NetState; updateUserInfo
        // never calls it.
        pdGameInfo.setServerId(pdGanmeInfo.getServerId());
        pdGameInfo.setServerName(pdGanmeInfo.getServerName());
        pdGameInfo.setRoleId(pdGanmeInfo.getRoleId());
        pdGameInfo.setRoleLevel(pdGanmeInfo.getRoleLevel());
        pdGameInfo.setRolename(pdGanmeInfo.getRolename());
        pdGameInfo.setBalance(pdGanmeInfo.getBalance());
        pdGameInfo.setVipLevel(pdGanmeInfo.getVipLevel());
        pdGameInfo.setPartyName(pdGanmeInfo.getPartyName());
        pdGameInfo.setPushInfo(pdGanmeInfo.getPushInfo());
        pdGameInfo.setChannelOid(pdGanmeInfo.getChannelOid());
        pdGameInfo.setChannelId(pdGanmeInfo.getChannelId());
        pdGameInfo.setNetState(com.obvanix.sdk.channel.platform.tools.SystemUtils.getNetState(context));

    }


    public void PDSDKonResume(final Activity activity) {

        // Each loaded plugin is notified first, in map order, then ThirdManager; with no plugins
        // only ThirdManager hears of it.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onResume(activity);
        }
        ThirdManager.getInstance().onResume(activity);

    }

    public void PDSDKonPause(final Activity activity) {

        // Same fan-out as PDSDKonResume, calling onPause.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onPause(activity);
        }
        ThirdManager.getInstance().onPause(activity);

    }

    public void PDSDKonStop(final Activity activity) {

        // Same fan-out, calling onStop.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onStop(activity);
        }
        ThirdManager.getInstance().onStop(activity);

    }

    public void PDSDKonDestroy(final Activity activity) {

        // Same fan-out, calling onDestroy; the plugins stay in the map afterwards.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onDestroy(activity);
        }
        ThirdManager.getInstance().onDestroy(activity);

    }

    public void PDSDKonRestart(final Activity activity) {

        // Same fan-out, calling onRestart.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onRestart(activity);
        }
        ThirdManager.getInstance().onRestart(activity);

    }

    public void PDSDKonStart(final Activity activity) {

        // Same fan-out, calling onStart.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            oneInterface.onStart(activity);
        }
        ThirdManager.getInstance().onStart(activity);

    }

    public void PDSDKonActivityResult(final int requestCode, final int resultCode, final Intent data) {

        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            // Uses the stored context cast to Activity rather than a parameter, so the context
            // given to init must be an Activity for this to succeed.
            oneInterface.onActivityResult((Activity) context, requestCode, resultCode, data);
        }
        ThirdManager.getInstance().onActivityResult((Activity) context,requestCode, resultCode, data);

    }

    public void PDOnGameStarted(Activity activity, PDGanmeInfo pdGameInfo) {
        // Only plugins implementing PDPayOOAPInterface are told the game started, each with pay
        // info converted from the given role data rather than the stored pdGameInfo; the others
        // are skipped.
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            if (oneInterface instanceof PDPayOOAPInterface) {
                PDLog.d("找到对应的OOAP处理方式");
                PDPayOOAPInterface listInterface = (PDPayOOAPInterface) oneInterface;
                PDPayUserInfo pdPayUserInfo = changeUserInfo2PayUserInfo(pdGameInfo);
                listInterface.doStartGame(activity, pdPayUserInfo);
            }
        }
    }

    public void PDGetProductlist(Activity activity, String JsonData, PDPayProductListCallback callback) {
        // Each plugin implementing PDPayGetProductListInterface handles the request with the same
        // callback, so the callback may fire more than once; onProductListFailed fires only when
        // none matched.
        Boolean isHanded = false;
        for (String key : payPluginMaps.keySet()) {
            PDPayPluginInterface oneInterface = payPluginMaps.get(key);
            if (oneInterface instanceof PDPayGetProductListInterface) {
                PDLog.d("找到对应的渠道获取商品列表的信息");
                PDPayGetProductListInterface listInterface = (PDPayGetProductListInterface) oneInterface;
                listInterface.handleProductList(activity, JsonData, callback);
                isHanded = true;
            }
        }
        if (!isHanded) {
            callback.onProductListFailed("没有找到对应的渠道支付处理");
        }
    }

    public void PDSetDebugAccountURL(String debugAccountUrl) {
        // Forwards to a static setter, so the override applies to every user of PDHttpContants.
        PDHttpContants.PDSetAccountDebugUrl(debugAccountUrl);
    }

    public void PDSetDebugUserCenterURL(String debugUserCenterURl) {
        PDHttpContants.PDSetUserCenterDebugUrl(debugUserCenterURl);
    }

    public void PDSetDebugBillingURL(String debugBillingUrl) {
        PDHttpContants.PDSetBillingDebugUrl(debugBillingUrl);
    }

    public void PDSetDebugPaymentWebURL(String debugURl) {
        PDHttpContants.PDSetPaymentPluginDebugUrl(debugURl);
    }

    public void doVerifyCode(Activity activity, OnVerifyCodeCallback onVerifyCodeCallback){

    }
    /**
     * Picks an icon by account type, falling back to the generic account icon for null, unlisted
     * types or a -1 lookup, then shows a top toast only when accountName is not empty and a
     * context has been stored.
     */
    public void showWelcomeToast(String accountType,String accountName){
        try {
            PDLog.d("showWelcomeToast===accountType-"+accountType +",accountName-"+accountName);
            int iconDrawable = -1;
            if (accountType!=null){
                if ("em_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_em_up");
                }else if ("fb_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_fb_up");
                }else if ("gp_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_gp_up");
                }else if ("na_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_naver_up");
                }else if ("tw_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_twitter_up");
                }else if ("kakao_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_kakao_up");
                }else if ("li_acc_type".equals(accountType)){
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_line_up");
                }else{
                    iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
                }
            }else{
                iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
            }

            if (iconDrawable == -1){
                iconDrawable = ResourcesUtil.getDrawable("pd_sdk_dialog_spinner_account_up");
            }
            if (!TextUtils.isEmpty(accountName)&&context!=null){
                // accountName fills the resource's format string; a second argument placeholder in
                // it would throw, which the catch below logs.
                String messageStr = String.format(context.getString(ResourcesUtil.getString("pd_sdk_Dialog_welocom_hint_message")), accountName);
                // Built on the context stored by init, which need not be the Activity currently on
                // screen.
                new XToast(context)
                        .setDuration(3 * 1000)
                        .setContentView(ResourcesUtil.getLayout("pd_sdk_dialog_user_welcom_hint",context))
                        .setAnimStyle(ResourcesUtil.getStyle("TopAnimStyle"))
                        .setImageDrawable(android.R.id.icon,iconDrawable )
                        .setText(android.R.id.message, messageStr)
                        .setGravity(Gravity.TOP)
                        .show();
            }
        }
        catch (Exception e){
            e.printStackTrace();
            PDLog.e("showWelcomeToast e:"+e.getMessage());
        }
    }

}
