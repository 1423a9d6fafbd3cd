/*
 * Adapts the game-facing channel interface to the PDManager singleton. init copies channel
 * parameters from PlatformConfig into a PDInfo and into login and payment plugin lists, then hands
 * them to PDManager with this object as the result callback. Login, pay, gift-card, share, QR and
 * guest-binding requests are forwarded to PDManager or to share helpers, and their outcomes return
 * as JSON through onCommonResult, whose state_code picks the PlatformCallbackHandle callback to
 * fire. Shared fields link these steps: isLogin gates the float ball and QR login, the order and
 * goods from the latest pay or rechargeBilling are echoed in pay results, and mGameInfo from
 * gameStarted must be set before gift-card info (code 135) is passed on. When configured,
 * gameStarted also runs an HTTP profile check that can open a web form dialog.
 */
package com.obvanix.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.bean.GoodsItem;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.callback.PDCsmCallback;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.ChannelAccessible;
import com.obvanix.sdk.channel.platform.interfaces.QrcodeCallback;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;
import com.obvanix.sdk.channel.platform.tools.ClickSpan;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces.RechargeCallback;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.sdk.game.platform.PlatformGame;
import com.obvanix.sdk.mbi.manager.MBILogManager;
import com.obvanix.sdk.mbi.manager.MBIServiceManager;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.PDPayProductListCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDPayItem;
import com.obvanix.utils.config.PDPayPluginConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道接入代码
 */
public class ChannelAccessImpl implements ChannelAccessible, OnPDHandleCallback {
    /**
     * Static, so every instance shares it; it is set to true by state code 102 and back to false
     * by 104, and is read by onResume, onPause and doStartQRLogin.
     */
    static private boolean isLogin = false; //标记是否已经登录
    /**
     * Set to true by rechargeBilling and to false by pay. It decides whether result codes 108 to
     * 110 go to mRechargeCallback or to PlatformCallbackHandle.callBackPay.
     */
    private static boolean isRecharge = false; //是否处于补单模式
    /**
     * Static, and only rechargeBilling assigns it. pay does not clear it, but pay does reset
     * isRecharge, so a stored callback is only used while isRecharge is true.
     */
    private static RechargeCallback mRechargeCallback; //补单回调
    private Context mContext;
    private Activity mActivity;
    private PlatformConfig mPlatformConfig;
    private ChannelGameInfo mGameInfo;
    /**
     * Stays 0 unless init finds a non-empty floatwindow_offset. When it is 1, onResume calls the
     * showFloatWindow overload that takes floatwindow_offset.
     */
    private int float_window_default_flag = 0;  //是否设置悬浮球默认位置
    private int floatwindow_offset;
    /**
     * Pending customer-service flag. It is raised by cmsCallback or by state code 112, and
     * checkForIM (code 111) consumes it by opening customer service once and clearing it.
     */
    private boolean isHit = false;
    /**
     * A single instance is reused throughout. gameStarted and doSetExtData overwrite its fields
     * before each updateUserInfo call, so any field not rewritten keeps its earlier value.
     */
    private PDGanmeInfo mpdGanmeInfo = new PDGanmeInfo();
    PDInfo mPDInfo = new PDInfo();
    private GoodsItem mgoodsItem;
    private String morderId;
    private CallbackManager facebookCallMa;
    private String myShowSpinner_flag;
    private String myShowEmail_flag;
    /**
     * Defaults to "1", and init replaces it only when the parameter exists. Only the value "0" (in
     * any case) turns off the float ball in onResume and onPause.
     */
    private String myfloatball_flag = "1";
    private ChannelAccessImpl myThis = this;
    private String mOOAPCustParmas = "";

    /**
     * When true, login uses PDManager's own login screen, and code 102 leaves myloginSelectView in
     * place. When false, the game-side login path is used and code 102 removes the selection view
     * if it is showing.
     */
    private Boolean showLoginUI_flag = false;

    /**
     * Inflated on the first addLoginview call and then reused. removeLoginSelectView only detaches
     * it; it never sets it to null.
     */
    private View myloginSelectView; //登录界面
    private IntentFilter intentFilter;
    private final String BROADCAST_ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
    private Button Gest_Login_Btn;
    private Button Facebook_Login_Btn;
    private Button Google_login_Btn;
    private Button Langue_setting_Btn;
    private LinearLayout pd_sdk_inter_login_userinfo_ll;
    private TextView useragreement_tv;
    private TextView privacy_tv;
    private ImageButton useragreement_ib;
    private ImageButton privacy_ib;

    private AlertDialog UserWarningdialog;
    private Button btnUserConfirm;
    private Button btnGuestCancel;
    private ImageView back;

    private Locale mBaseLocale;
    private Dialog mydialog;
    private Dialog mLanguedialog; //语言设置
    private String faceBook_FanPage_Flag;
    private String Facebook_Fanpage_Android_Uri;
    private String Facebook_Fanpage_Http_Url;
    private String sku = "";

    /**
     * The three cp66 fields feed the profile check. The first two come from init, where null or
     * empty values are stored as "", and cp66UserId is set in gameStarted.
     */
    private String cp66CheckUserInfoCompleted = "";
    private String cp66Token = "";
    private String cp66UserId = "";
    private Dialog cp66Dialog;

    /**
     * Filled from the "token" and "userid" keys of a code-102 result and copied into InstanceCore.
     */
    String token;
    String userId;

    // 收到离线客服消息时显示红点
    private PDCsmCallback cmsCallback = new PDCsmCallback() {
        // Runs when PDManager reports offline support messages. It marks isHit and shows the tips
        // dot, so the next code 111 opens customer service. onResume registers this callback and
        // onPause removes it.
        @Override
        public boolean onRevOfflineMessages() {
            PlatformLog.d("添加红点");
            isHit = true;
            PDManager.getInstance().callTipsPoint();
            return false;
        }
    };

    /**
     * Debounce flag for openweb. It is cleared when a page opens and set again one second later on
     * the main looper.
     */
    private boolean canShowWeb = true;

    /**
     * Dispatches every PDManager result. The JSON must contain an integer state_code; for example
     * {"state_code":102,"token":"t","userid":"u"} marks the user logged in and calls callBackLogin
     * with SUCCESS. Any exception in the try block, such as bad JSON or a missing required key, is
     * swallowed, so no callback fires, but the raw string is still logged.
     */
    @Override
    public void onCommonResult(String jsonStr) {

        try {
            JSONObject _jresult = new JSONObject(jsonStr);
            // getInt throws when state_code is absent or not numeric, which jumps straight to the
            // empty catch block.
            int stat_code = _jresult.getInt("state_code");
            switch (stat_code) {
                case 101:
                    PlatformCallbackHandle.callBackInit(Result.FAILED);
                    break;
                case 102: {
                    // The game-side selection view is taken down only when PDManager's own UI is
                    // off and the view is actually showing, so a login from PDManager's screen
                    // leaves the view untouched.
                    if (!showLoginUI_flag && myloginSelectView != null && myloginSelectView.isShown()) {
                        removeLoginSelectView();
                    }
                    // isLogin is set before getString runs. A result missing token or userid
                    // therefore still marks the user as logged in, but the exception skips the
                    // success callback.
                    isLogin = true;
                    token = _jresult.getString("token");
                    userId = _jresult.getString("userid");
                    String nickname = "";
                    if (_jresult.has("nickname"))
                        nickname = _jresult.getString("nickname");
                    // The bundle handed to the game combines fixed device and channel data from
                    // mPlatformConfig with the fixed opcode "10001", the token and the user id.
                    Bundle b = new Bundle();
                    b.putString("userip", mPlatformConfig.getIp());
                    b.putString("deviceid", mPlatformConfig.getDeviceId());
                    b.putString("isdebug", mPlatformConfig.getDebugMode() == 1 ? "1" : "0");
                    b.putString("channel_id", mPlatformConfig.getChannelId());
                    b.putString("opcode", "10001");
                    // InstanceCore is updated before callBackLogin, so code the game runs inside
                    // the callback already sees the new token and uid.
                    InstanceCore.setPd_token(token);
                    InstanceCore.setPd_uid(userId);
                    b.putString("token", token);
                    b.putString("oid", userId);
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "6", "");
                    PlatformCallbackHandle.callBackLogin(Result.SUCCESS, b);

                    break;
                }
                case 103: {
                    Bundle b = new Bundle();
                    PlatformCallbackHandle.callBackLogin(Result.FAILED, b);
                    break;
                }

                // A successful logout clears the login flag and blanks the stored token and uid
                // before the game is told.
                case 104:
                    isLogin = false;
                    InstanceCore.setPd_token("");
                    InstanceCore.setPd_uid("");
                    PlatformCallbackHandle.callBackLogout(Result.SUCCESS);
                    break;
                case 105:
                    PlatformCallbackHandle.callBackLogout(Result.FAILED);
                    break;

                case 108:
                    // In make-up mode (isRecharge), results go only to mRechargeCallback, and a
                    // null callback is logged rather than reported. Otherwise the game receives
                    // the order and goods saved by the last pay call together with the game uid.
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onSuccess("补单成功");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        PlatformCallbackHandle.callBackPay(Result.SUCCESS, mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }

                    break;
                case 109:
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onFailed("补单失败");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        PlatformCallbackHandle.callBackPay(Result.FAILED, mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }

                    break;
                case 110:
                    if (isRecharge) {
                        if (mRechargeCallback != null) {
                            mRechargeCallback.onCancel("补单取消");
                        } else {
                            PlatformLog.e("补单回调为空，无法进行补单");
                        }
                    } else {
                        PlatformCallbackHandle.callBackPay(Result.CANCEL, mGameInfo.getGameUid(), morderId, mgoodsItem);
                    }

                    break;
                // Code 111 opens customer service only if isHit was raised earlier. Code 112
                // raises isHit and opens customer service at once.
                case 111:
                    checkForIM();
                    break;
                case 112:
                    isHit = true;
                    PlatformChannel.callCustomerService(mActivity);
                    break;

                // Codes 113 to 115 give the final outcome of a QR login started by doStartQRLogin;
                // only success also records event "13".
                case 113:
                    MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "13", "");
                    PlatformCallbackHandle.callBackQrcode(Result.SUCCESS);
                    break;

                case 114:
                    PlatformCallbackHandle.callBackQrcode(Result.FAILED);
                    break;

                case 115:
                    PlatformCallbackHandle.callBackQrcode(Result.CANCEL);
                    break;
                // Guest binding reports 116 to 118 for success, failure and cancel; unbinding uses
                // 120 and 121 and has no cancel code.
                case 116:
                    PlatformCallbackHandle.callBackBindGuest(Result.SUCCESS);
                    break;
                case 117:
                    PlatformCallbackHandle.callBackBindGuest(Result.FAILED);
                    break;
                case 118:
                    PlatformCallbackHandle.callBackBindGuest(Result.CANCEL);
                    break;
                case 120:
                    PlatformCallbackHandle.callBackUnBindGuest(Result.SUCCESS);
                    break;
                case 121:
                    PlatformCallbackHandle.callBackUnBindGuest(Result.FAILED);
                    break;

                // Gift-card results always pass an empty string as their data.
                case 130:
                    PlatformCallbackHandle.callBackPayGiftCard(Result.SUCCESS, "");
                    break;

                case 131:
                    PlatformCallbackHandle.callBackPayGiftCard(Result.FAILED, "");
                    break;
                // Without a prior gameStarted, or after logout has cleared mGameInfo, gift-card
                // info is dropped. The return also skips the PDLog.d below, which the break paths
                // do reach.
                case 135:
                    if (mGameInfo == null) {
                        PlatformLog.d("没有startGame，不会回调游戏");
                        return;
                    }
                    sku = _jresult.getString("sku");
                    PlatformCallbackHandle.callBackGiftCardInfo(Result.SUCCESS, sku);
                    break;
                // Codes not listed here, 106, 107, 119 and 122 among them, produce no callback;
                // they are only logged.
                default:
                    break;
            }
        } catch (Exception e) {
        }
        PDLog.d(jsonStr);
    }/**** 以下方法实现具体的接入方法 ****/

    /**
     * 礼品卡支付
     */

    public void payGiftCard(Activity activity, String morderId, GoodsItem goodsItem) {
        // Builds the same PDPayItem as pay but leaves morderId, mgoodsItem and isRecharge
        // unchanged. Its outcome arrives as code 130 or 131, not through the pay-result path.
        PlatformLog.d("紫龙处理payGiftCard ->start");
        Bundle bundle = new Bundle();
        String goodsName = goodsItem.getGoodsName();
        String goodsNumber = goodsItem.getGoodsNumber();
        String goodsId = goodsItem.getGoodsId();
        String goodsRegisterId = goodsItem.getGoodsRegisterId();
        Double goodsPrice = goodsItem.getGoodsPrice();
        // The constructor takes name, number, id, register id, price and order id in that order;
        // the goods type is set separately afterwards.
        PDPayItem mpdPayItemItem = new PDPayItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice, morderId);
        mpdPayItemItem.setType(goodsItem.getType());
        bundle.putSerializable("pdpayItem", mpdPayItemItem);
        PDManager.getInstance().dopayGiftCard(activity, bundle);
        PlatformLog.d("紫龙处理payGiftCard ->end");
    }


    /**
     * Opens customer service at most once for each raised isHit.
     */
    private void checkForIM() {
        if (isHit) {
            PlatformChannel.callCustomerService(mActivity);
            isHit = false;
        }
    }

    /**
     * Must run before the other entry points: it stores the activity as both mContext and
     * mActivity, builds mPDInfo from channel parameters, registers plugin lists and calls
     * PDManager.init with this object as the result callback.
     */
    @Override
    public void init(Activity activity, final PlatformConfig platformConfig) {
        mPlatformConfig = platformConfig;
        mContext = activity;
        mActivity = activity;
        String App_key = PlatformConfig.getChannelParam("app_key");
        String google_id = PlatformConfig.getChannelParam("google_id");
        String float_offset = PlatformConfig.getChannelParam("floatwindow_offset");
        if (TextUtils.isEmpty(float_offset)) {
            PlatformLog.e("没有配置悬浮球位置,使用默认配置");
        } else {
            // A non-numeric value makes parseInt throw, and the exception is not caught here. A
            // numeric value also switches onResume to the offset overload of showFloatWindow.
            floatwindow_offset = Integer.parseInt(float_offset);
            float_window_default_flag = 1;
        }
        // An absent value counts as "0"; only "1" in any case enables PDManager's own login
        // screen.
        String ui_flag = PlatformConfig.getChannelParam("showLoginUi_flag") == null ? "0" : PlatformConfig.getChannelParam("showLoginUi_flag");
        showLoginUI_flag = ui_flag.equalsIgnoreCase("1");
        myfloatball_flag = PlatformConfig.getChannelParam("floatball_show_flag") == null ? "1" : PlatformConfig.getChannelParam("floatball_show_flag");
        boolean Debug;
        // Here, and for flag_show_text_title and the full-screen flag, the returned string is
        // dereferenced directly, so these values are expected to be present.
        Debug = PlatformConfig.getChannelParam("debug_mode").equalsIgnoreCase("1");
        //赋值
        mPDInfo.setAppKey(App_key);
        mPDInfo.setDebugMoudle(Debug);
        mPDInfo.setChannelId(mPlatformConfig.getChannelId());
        mPDInfo.setECID(PlatformConfig.getChannelParam("ecid"));
        mPDInfo.setGoogleLoginID(google_id);
        mPDInfo.setSdkVersionName(mPlatformConfig.getSdkVersionName());
        mPDInfo.setSdkVersionCode(Integer.toString(mPlatformConfig.getSdkVersionCode()));
        // An empty or missing PD_DOMAIN_AREA is stored as "" rather than null.
        String domainArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");
        if (TextUtils.isEmpty(domainArea)) {
            PlatformLog.e("PD_DOMAIN_AREA is null");
            mPDInfo.setDomainArea("");
        } else {
            mPDInfo.setDomainArea(domainArea);
        }

        mPDInfo.setVerifyCodePublicKey(PlatformConfig.getChannelParam("verifyCodePublicKey"));
        boolean isFullscreen;
        isFullscreen = mPlatformConfig.getFullScreen_flag().equalsIgnoreCase("1"); //是否检测全面屏
        PlatformLog.d("channel get fullscreen flag is:" + isFullscreen);
        mPDInfo.setFullScreen(isFullscreen);
        boolean flagScreenlandscape;
        flagScreenlandscape = mPlatformConfig.isLandscape(); //配置横竖屏幕
        if (flagScreenlandscape) {
            mPDInfo.setScreenlandscape(true);
        } else {
            mPDInfo.setScreenlandscape(false);
        }
        boolean flagShowTitle;
        // This only ever sets the title flag to true; any other value leaves the PDInfo default.
        flagShowTitle = PlatformConfig.getChannelParam("flag_show_text_title").equalsIgnoreCase("1");
        if (flagShowTitle) {
            mPDInfo.setBshowTextTitle(true);
        }
        /**
         * 是否验证玩家是否登陆过pgs
         */
        String strCheckPgsLoginStatus = PlatformConfig.getChannelParam("check_pgs_loginstatus");
        // A missing key leaves the PDInfo default untouched, while any non-null value other than
        // "1" sets it to false. app_user_confirm_flag below follows the same rule.
        if (strCheckPgsLoginStatus != null) {
            boolean bCheckPgsLoginStatus = strCheckPgsLoginStatus.equalsIgnoreCase("1");
            mPDInfo.setCheckPGSLoginStatus(bCheckPgsLoginStatus);
        }

        /**
         * 角色校验,是否开启app_user复核
         */
        String strAppConfirmFlag = PlatformConfig.getChannelParam("app_user_confirm_flag");
        if (strAppConfirmFlag != null) {
            boolean bAppConfirmFlag = strAppConfirmFlag.equalsIgnoreCase("1");
            mPDInfo.setAppUserConfirmFlag(bAppConfirmFlag);
        }
        // DOMAIN_PLATFORM is applied only when it is non-empty.
        String domainPlatform = PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
        if (!TextUtils.isEmpty(domainPlatform)) {
            mPDInfo.setDomainPlatform(domainPlatform);
        }
        // The spinner and email flags default to "0", and only an exact "1" (case-sensitive
        // equals) turns each UI on.
        myShowSpinner_flag = PlatformConfig.getChannelParam("spinnerUIshow_flag") == null ? "0" : PlatformConfig.getChannelParam("spinnerUIshow_flag"); //是否显示下拉框UI
        myShowEmail_flag = PlatformConfig.getChannelParam("showEmailUI_flag") == null ? "0" : PlatformConfig.getChannelParam("showEmailUI_flag"); //是否显示邮箱登录UI
        if (myShowSpinner_flag.equals("1")) {
            mPDInfo.setShowSpinnerView(true);
        }
        if (myShowEmail_flag.equals("1")) {
            mPDInfo.setShowEmail(true);
        }
        String myShowEmailMore_flag = PlatformConfig.getChannelParam("showEmailMore_flag") == null ? "0" : PlatformConfig.getChannelParam("showEmailMore_flag"); //是否显示注册登录UI
        if (myShowEmailMore_flag.equals("1")) {
            mPDInfo.setShowEmailMore(true);
        }
        // Both plugin lists reach PDManager before PDManager.init is called with mPDInfo.
        doInitZlLoginPlugin();
        doInitZlPaymentPlugin();
        // Passing myThis as the OnPDHandleCallback is what routes every later PDManager result
        // into onCommonResult.
        PDManager.getInstance().init(activity, mPDInfo, myThis);
        checkForFacebook(); //检查fb的fanpsge

        // Debug endpoint overrides are applied only in debug mode, after init, and each one only
        // when its parameter exists.
        if (Debug) {
            final String strZLDomain = PlatformConfig.getChannelParam("debug_account_url");
            if (strZLDomain != null) {
                PDManager.getInstance().PDSetDebugAccountURL(strZLDomain);
            }

            final String strZLcenter = PlatformConfig.getChannelParam("debug_center_url");
            if (strZLcenter != null) {
                PDManager.getInstance().PDSetDebugUserCenterURL(strZLcenter);
            }

            String strBilling = PlatformConfig.getChannelParam("debug_billing_url");
            if (strBilling != null)
                PDManager.getInstance().PDSetDebugBillingURL(strBilling);

            String strDebugPaymentWeb = PlatformConfig.getChannelParam("debug_payment_web_url");
            if (strDebugPaymentWeb != null) {
                PDManager.getInstance().PDSetDebugPaymentWebURL(strDebugPaymentWeb);
            }
        }

        View decorView = mActivity.getWindow().getDecorView();
        // The two flags are OR-ed into one mask, so the navigation bar and the status bar are
        // hidden in one call on the decor view.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |        // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN;              // hide status bar
        decorView.setSystemUiVisibility(uiOptions);

        // Null or empty values become "", so the profile URL built from them never contains the
        // text "null".
        cp66Token = PlatformConfig.getChannelParam("cp66_token");
        if (TextUtils.isEmpty(cp66Token)) {
            cp66Token = "";
        }
        cp66CheckUserInfoCompleted = PlatformConfig.getChannelParam("cp66_check_user_info_completed");
        if (TextUtils.isEmpty(cp66CheckUserInfoCompleted)) {
            cp66CheckUserInfoCompleted = "";
        }

        PlatformLog.d("cp66 cp66CheckUserInfoCompleted:" + cp66CheckUserInfoCompleted);
        // Only whether a token is configured is logged, never its value.
        PlatformLog.d("cp66 cp66Token set:" + !TextUtils.isEmpty(cp66Token));
    }

    /**
     * The fan-page URIs are loaded whenever the flag is non-empty and not "0". doOpenFBFanPage,
     * however, requires exactly "1": with the flag set to "2", the URIs load here but the page
     * never opens.
     */
    private void checkForFacebook() {
        faceBook_FanPage_Flag = PlatformConfig.getChannelParam("facebook_fanpage_flag");
        if (!TextUtils.isEmpty(faceBook_FanPage_Flag) && !faceBook_FanPage_Flag.equalsIgnoreCase("0")) {
            Facebook_Fanpage_Android_Uri = PlatformConfig.getChannelParam("facebook_fanpage_android_uri");
            Facebook_Fanpage_Http_Url = PlatformConfig.getChannelParam("facebook_fanpage_http_url");
        } else {
            PlatformLog.d("facebook fanspage flag close ！");
        }
    }

    /**
     * Opens PDManager's own login screen or the game-side path with type 0, depending on
     * showLoginUI_flag. It uses mContext from init, not the activity argument.
     */
    @Override
    public void login(final Activity activity, boolean auto) {
        final Bundle bundle = new Bundle();
        if (showLoginUI_flag) {
            PDManager.getInstance().login(mContext, bundle); //使用SDK的独立登录界面
        } else {
            PDManager.getInstance().login(mContext, bundle, 0); //外部游戏自己的登录界面调用,0为登录类型
        }
    }

    /**
     * 添加登录选择框
     */
    private void addLoginview() {
        // The view is inflated and its listeners wired only on the first call. Every call then
        // adds the same view to the content frame.
        if (myloginSelectView == null) {
            myloginSelectView = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayout("pd_sdk_international_login_select_dialog"), null);

            // The IDs are looked up by name at runtime with getIdentifier. A name missing from the
            // package resolves to 0, and findViewById then returns null.
            Gest_Login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_guest_btn", "id", mContext.getPackageName()));
            Facebook_Login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_facebook_btn", "id", mContext.getPackageName()));
            Google_login_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_google_btn", "id", mContext.getPackageName()));
            Langue_setting_Btn = (Button) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_langue_btn", "id", mContext.getPackageName()));

            pd_sdk_inter_login_userinfo_ll = (LinearLayout) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_login_user_ll", "id", mContext.getPackageName()));
            privacy_ib = (ImageButton) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_privacy_ib", "id", mContext.getPackageName()));
            privacy_tv = (TextView) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_privacy_tv", "id", mContext.getPackageName()));
            useragreement_ib = (ImageButton) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_agreement_ib", "id", mContext.getPackageName()));
            useragreement_tv = (TextView) myloginSelectView.findViewById(mContext.getResources().getIdentifier("pd_inter_user_agreement_tv", "id", mContext.getPackageName()));
            // Both consent boxes start ticked, so CheckforUserChecked goes straight to login
            // unless the player unticks one of them.
            privacy_ib.setSelected(true);
            useragreement_ib.setSelected(true);
            String privacy_tips = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_privacy_policy_tips", "string", mContext.getPackageName()));
            String privacy_hint = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_privacy_policy_tips_hint", "string", mContext.getPackageName()));
            String agreement_tips = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_user_agreement_tips", "string", mContext.getPackageName()));
            String agreement_hint = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_user_agreement_tips_hint", "string", mContext.getPackageName()));

            SpannableString privacyAll = new SpannableString(privacy_tips);
            // Only the hint text inside the tip is clickable. For example, tips "Read the Privacy
            // Policy" with hint "Privacy Policy" gives start 9 and end 23. If the hint is not
            // found, start becomes -1 and setSpan rejects the range.
            int start = privacy_tips.indexOf(privacy_hint);
            int end = start + privacy_hint.length();
            privacyAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("玩家点击隐私说明");
                    openweb("privacy");
                }
            }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            privacy_tv.setText(privacyAll);
            privacy_tv.setMovementMethod(LinkMovementMethod.getInstance());

            SpannableString agreementAll = new SpannableString(agreement_tips);
            start = agreement_tips.indexOf(agreement_hint);
            end = start + agreement_hint.length();
            agreementAll.setSpan(new ClickSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("玩家同意说明");
                    openweb("agreement");
                }
            }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            useragreement_tv.setText(agreementAll);
            useragreement_tv.setMovementMethod(LinkMovementMethod.getInstance());


            // Each consent icon toggles its own selected state, and that state is what
            // CheckforUserChecked reads.
            privacy_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (privacy_ib.isSelected()) {
                        privacy_ib.setSelected(false);
                    } else {
                        privacy_ib.setSelected(true);
                    }

                }
            });

            useragreement_ib.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (useragreement_ib.isSelected()) {
                        useragreement_ib.setSelected(false);
                    } else {
                        useragreement_ib.setSelected(true);
                    }
                }
            });

            // Guest, Facebook and Google buttons map to login types 1, 3 and 2, the same numbers
            // doLoginWithType uses. Each login waits for consent through CheckforUserChecked.
            Gest_Login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了游客登录");
                    final Bundle bundle = new Bundle();
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            PDManager.getInstance().login(mContext, bundle, 1);    //游客登录
                        }
                    });

                }
            });

            Facebook_Login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了facebook平台登录");
                    final Bundle bundle = new Bundle();
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            PDManager.getInstance().login(mContext, bundle, 3);   //facebook登录
                        }
                    });

                }
            });
            Google_login_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("选择了google平台登录");
                    final Bundle bundle = new Bundle();
                    CheckforUserChecked(new CheckCallback() {
                        @Override
                        public void onfinish() {
                            PDManager.getInstance().login(mContext, bundle, 2);   //google登录
                        }
                    });

                }
            });

            // The settings button only shows a toast; it changes no language setting.
            Langue_setting_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlatformLog.d("点击了设置");
                    Toast.makeText(mContext, ResourcesUtil.getString("pd_sdk_inter_setlangue"), Toast.LENGTH_LONG).show();
                }
            });
        }

        // The view is attached to android.R.id.content. A second call while it is still attached
        // would make addView throw because the view already has a parent; removeLoginSelectView
        // detaches it.
        FrameLayout contentParent = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        contentParent.addView(myloginSelectView);
    }

    @Override
    public void logout(final Activity activity) {
        // Clearing mGameInfo after the logout call makes code 135 drop gift-card info until
        // gameStarted runs again.
        PDManager.getInstance().logout(activity);
        mGameInfo = null; //已经调用过登出，如果没调用startgame，就不让回调
    }

    @Override
    public void exit(Activity activity) {
        // Exit is reported as successful straight away, without asking PDManager.
        PlatformCallbackHandle.callBackExit(Result.SUCCESS);
    }

    @Override
    public void gameStarted(Activity activity, final ChannelGameInfo gameInfo) {
        // The stored game info is copied field by field into the shared mpdGanmeInfo; the role
        // name is taken from getGameName. It is then sent with update type 0, while doSetExtData
        // uses 2 for a new role and 1 for a level-up.
        mGameInfo = gameInfo;
        mpdGanmeInfo.setRoleLevel(gameInfo.getRoleLevel());
        mpdGanmeInfo.setRolename(gameInfo.getGameName());
        mpdGanmeInfo.setRoleId(gameInfo.getRoleId());
        mpdGanmeInfo.setServerId(gameInfo.getServerId());
        mpdGanmeInfo.setServerName(gameInfo.getServerName());
        mpdGanmeInfo.setChannelOid(gameInfo.getChannelOid());
        mpdGanmeInfo.setVipLevel(gameInfo.getVipLevel());
        mpdGanmeInfo.setGameUid(gameInfo.getGameUid());
        mpdGanmeInfo.setBalance(gameInfo.getBalance());
        mpdGanmeInfo.setPartyName(gameInfo.getPartyName());
        mpdGanmeInfo.setPushInfo(gameInfo.getPushInfo());
        mpdGanmeInfo.setToken(gameInfo.getToken());
        PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 0);
        PDManager.getInstance().PDOnGameStarted(mActivity, mpdGanmeInfo);

        // The game uid becomes the cp66 user id in the profile URLs. The profile check runs only
        // when cp66_check_user_info_completed is "1".
        cp66UserId = gameInfo.getGameUid();
        if ("1".equalsIgnoreCase(cp66CheckUserInfoCompleted)) {
            PlatformLog.d("cp66 检查用户信息");
            checkUserInfoCompleted();
        } else {
            PlatformLog.d("cp66 no检查用户信息");
        }
    }

    /**
     * Sends an asynchronous GET with the cp66 token both in the query and as a Bearer header.
     * OkHttp runs the callbacks on its own worker thread, which is why the dialog is later posted
     * to the UI thread. Failures are only logged.
     */
    private void checkUserInfoCompleted() {
        try {
            OkHttpClient client = new OkHttpClient();
            Request checkUserInfoCompletedRequest = new Request.Builder()
                    .url("https://cp.partner.example/api/v1/user/profile/" + cp66UserId + "/check?userId=" + cp66UserId + "&token=" + cp66Token)
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", "Bearer " + cp66Token)
                    .build();
            client.newCall(checkUserInfoCompletedRequest).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    PlatformLog.e("cp66检查用户信息失败:" + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The form opens only when data.is_complete is 0. Any other value does
                        // nothing, and a missing key raises a JSONException that is caught and
                        // printed.
                        final String data = response.body().string();
                        try {
                            PlatformLog.d("cp66检查用户信息 data:" + data);
                            final JSONObject jsonObject = new JSONObject(data);
                            final int is_complete = jsonObject.getJSONObject("data").getInt("is_complete");
                            PlatformLog.d("cp66检查用户信息 is_complete:" + is_complete);
                            if (is_complete == 0) {
                                updateUserInformation();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        PlatformLog.e("cp66检查用户信息失败2:" + response.code());
                    }
                }
            });

        } catch (Exception e) {
            PlatformLog.e("checkUserInfoCompleted error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void updateUserInformation() {
        // The update page URL carries the user id twice, the token and os=android.
        String url = "https://cp.partner.example/user/profile/" + cp66UserId + "/update?userId=" + cp66UserId + "&token=" + cp66Token + "&os=android";
        openInputUserInformationDialog(url);
    }

    private void openInputUserInformationDialog(String url) {
        PlatformLog.d("cp66 openInputUserInformationDialog");
        // runOnUiThread is needed because this is reached from the OkHttp callback thread, and
        // both WebView and Dialog must be created on the UI thread. Any error while building them
        // is only logged.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    WebView mWebView = new WebView(mActivity);
                    // JavaScript and DOM storage are enabled because the form page talks back
                    // through the JsHandler bridge; zoom is fixed so the form fits the dialog.
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.requestFocusFromTouch();
                    mWebView.getSettings().setSupportZoom(false);
                    mWebView.getSettings().setTextZoom(100);
                    mWebView.setHorizontalScrollBarEnabled(false);
                    mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    mWebView.getSettings().setDomStorageEnabled(true);
                    mWebView.getSettings().setDatabaseEnabled(true);
                    mWebView.getSettings().setAppCacheEnabled(true);
                    mWebView.getSettings().setUseWideViewPort(true);
                    mWebView.getSettings().setLoadWithOverviewMode(true);

                    mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

                    // Exposes JSNotify to the page's scripts under the name JsHandler; page script
                    // calls mobAppSDKexecute on it to close the dialog.
                    mWebView.addJavascriptInterface(new JSNotify(), "JsHandler");
                    mWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            PlatformLog.e("cp66 shouldOverrideUrlLoading: url:" + url);
                            // Returning false lets the WebView load every navigation itself
                            // instead of handing it to another app.
                            return false;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);

                            // Load and HTTP errors are only logged; the dialog stays open either
                            // way.
                            int errorCode = error.getErrorCode();
                            String description = error.getDescription().toString();
                            String failingUrl = request.getUrl().toString();

                            Log.e("WebViewError", "Error Code: " + errorCode + ", Description: " + description + ", URL: " + failingUrl);
                        }

                        @Override
                        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                            super.onReceivedHttpError(view, request, errorResponse);

                            int statusCode = errorResponse.getStatusCode();
                            String failingUrl = request.getUrl().toString();

                            Log.e("WebViewError", "HTTP Error Code: " + statusCode + ", URL: " + failingUrl);
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            super.onReceivedSslError(view, handler, error);
                        }
                    });

                    mWebView.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                            PlatformLog.e("cp66 onConsoleMessage:" + consoleMessage.message());

                            return super.onConsoleMessage(consoleMessage);
                        }
                    });

                    mWebView.loadUrl(url);

                    // The dialog can't be cancelled by back or by an outside touch, so JSNotify's
                    // dismiss is the only way shown here to close it. Its size comes from two
                    // dimen resources.
                    cp66Dialog = new Dialog(mActivity);
                    cp66Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    cp66Dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    cp66Dialog.setContentView(mWebView);
                    cp66Dialog.setCancelable(false);
                    cp66Dialog.setCanceledOnTouchOutside(false);
                    int width = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_w"));
                    int height = mActivity.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_platform_dialog_layout_update_custom_h"));
                    cp66Dialog.getWindow().setLayout(width, height);
                    cp66Dialog.show();
                } catch (Throwable e) {
                    PlatformLog.d("cp66 openInputUserInformationDialog:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    
    /**
     * Page scripts call mobAppSDKexecute with a command and a JSON param. It closes cp66Dialog
     * when the command is "closeWindow" or when anything throws. For example: ("closeWindow","{}")
     * closes, ("x","oops") closes because the param fails to parse, and ("x","{}") leaves the
     * dialog open.
     */
    public class JSNotify {
        @JavascriptInterface
        public void mobAppSDKexecute(final String command, final String param) {
            PlatformLog.e("cp66 mobAppSDKexecute:" + param + ",command:" + command);
            boolean close = false;
            try {
                JSONObject jsonObject = new JSONObject(param);
                if (command.equalsIgnoreCase("closeWindow")) {
                    close = true;
                }
            } catch (Throwable e1) {
                close = true;
            } finally {
                if (close) {
                    if (cp66Dialog != null) {
                        cp66Dialog.dismiss();
                    }
                }
            }
        }
    }

    @Override
    public void pay(final Activity activity, final String orderId, final GoodsItem goodsItem) {
        isRecharge = false;
        mgoodsItem = goodsItem;
        morderId = orderId;
        Bundle bundle = new Bundle();
        String goodsName = goodsItem.getGoodsName();
        String goodsNumber = goodsItem.getGoodsNumber();
        String goodsId = goodsItem.getGoodsId();
        String goodsRegisterId = goodsItem.getGoodsRegisterId();
        Double goodsPrice = goodsItem.getGoodsPrice();
        PDPayItem mpdPayItemItem = new PDPayItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice, orderId);
        mpdPayItemItem.setType(goodsItem.getType());
        bundle.putSerializable("pdpayItem", mpdPayItemItem);
        PDManager.getInstance().dopay(activity, bundle);
    }


    /**
     * 补单：记录当前补单的回调后发起支付，结果通过补单回调返回
     */
    public void rechargeBilling(final Activity activity, final String orderId, final GoodsItem goodsItem, final RechargeCallback rechargeCallback) {
        // Same request as pay, but it stores the static callback and sets isRecharge first, so
        // codes 108 to 110 reach rechargeCallback instead of the game's pay callback until the
        // next pay call.
        mRechargeCallback = rechargeCallback;
        isRecharge = true;
        mgoodsItem = goodsItem;
        morderId = orderId;
        Bundle bundle = new Bundle();
        String goodsName = goodsItem.getGoodsName();
        String goodsNumber = goodsItem.getGoodsNumber();
        String goodsId = goodsItem.getGoodsId();
        String goodsRegisterId = goodsItem.getGoodsRegisterId();
        Double goodsPrice = goodsItem.getGoodsPrice();
        PDPayItem mpdPayItemItem = new PDPayItem(goodsName, goodsNumber, goodsId, goodsRegisterId, goodsPrice, orderId);
        mpdPayItemItem.setType(goodsItem.getType());
        bundle.putSerializable("pdpayItem", mpdPayItemItem);
        PDManager.getInstance().dopay(activity, bundle);

    }

    @Override
    public boolean payHistory(Activity activity) {
        return false;
    }

    @Override
    public void zdcCenter(Activity activity) {
    }

    @Override
    public void userCenter(final Activity activity) {
        PDManager.getInstance().usercenter(activity);
    }

    @Override
    public void serviceCenter(Activity activity) {
    }

    @Override
    public void floatWindow(final Activity activity, boolean show, int x, int y) {
        userCenter(activity);
    }

    @Override
    public void extCommonAPI(Activity activity, Bundle bundle) {

    }

    @Override
    public boolean apiAvailable(int api) {
        switch (api) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void switchUser(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results go to PDManager first and then to the Facebook share helper. An
        // exception from either is logged and not rethrown.
        try {

            PDManager.getInstance().PDSDKonActivityResult(requestCode, resultCode, data);
            if (FaceBookShareUtils.getInstance() != null) {
                FaceBookShareUtils.getInstance().onActivityResult(activity, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            PlatformLog.e("onActivityResult channel error");
            PlatformLog.e(e);
        }

    }

    @Override
    public void onResume(Activity activity) {
        // The float ball appears only when floatball_show_flag isn't "0" and a login has
        // succeeded. The offset overload is used when init parsed floatwindow_offset. The
        // customer-service listener added here is removed again in onPause.
        if (!myfloatball_flag.equalsIgnoreCase("0")) {
            if (isLogin) {
                if (float_window_default_flag != 0) {
                    PDManager.getInstance().showFloatWindow(activity, floatwindow_offset);
                } else {
                    PDManager.getInstance().showFloatWindow(activity);
                }
            }

        }
        PDManager.getInstance().PDSDKonResume(activity);
        PlatformChannel.addCustomerServiceListen(activity, cmsCallback);
    }

    @Override
    public void onPause(Activity activity) {
        // Hiding follows the same conditions as showing in onResume, so the two calls stay paired.
        if (!myfloatball_flag.equalsIgnoreCase("0")) {
            if (isLogin) {
                PDManager.getInstance().hideFloatWindow(activity);
            }
        }
        PDManager.getInstance().PDSDKonPause(activity);
        PlatformChannel.removeCustomerServiceListen(activity, cmsCallback);
    }

    @Override
    public void onStop(Activity activity) {
        PDManager.getInstance().PDSDKonStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        PDManager.getInstance().PDSDKonDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        PDManager.getInstance().PDSDKonRestart(activity);
    }

    @Override
    public void resourceClear(Activity activity) {

    }


    /**
     * 拓展数据,处理创角、升级信息和是否运行在pc上的查询
     */
    @Override
    public String doSetExtData(final Activity activity, String data, String type) {
        // Dispatches on type. For CreateRole and RoleLevelUp, data must be JSON with GameUid,
        // RoleId, RoleName, ServerId, ServerName and RoleLevel, for example
        // {"GameUid":"1","RoleId":"r","RoleName":"n","ServerId":"s","ServerName":"S","RoleLevel":"5"}.
        // A null type makes the string switch throw.
        switch (type) {
            case "CreateRole":
                try {
                    // If a key is missing, the method returns "" without calling updateUserInfo,
                    // but the fields set before the missing key stay changed in mpdGanmeInfo.
                    JSONObject _json = new JSONObject(data);
                    mpdGanmeInfo.setGameUid(_json.getString("GameUid"));
                    mpdGanmeInfo.setRoleId(_json.getString("RoleId"));
                    mpdGanmeInfo.setRolename(_json.getString("RoleName"));
                    mpdGanmeInfo.setServerId(_json.getString("ServerId"));
                    mpdGanmeInfo.setServerName(_json.getString("ServerName"));
                    mpdGanmeInfo.setRoleLevel(_json.getString("RoleLevel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "";
                }
                // Update type 2 marks a new role; RoleLevelUp below sends 1.
                PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 2);
                break;
            case "RoleLevelUp":
                try {
                    JSONObject _json = new JSONObject(data);
                    mpdGanmeInfo.setGameUid(_json.getString("GameUid"));
                    mpdGanmeInfo.setRoleId(_json.getString("RoleId"));
                    mpdGanmeInfo.setRolename(_json.getString("RoleName"));
                    mpdGanmeInfo.setServerId(_json.getString("ServerId"));
                    mpdGanmeInfo.setServerName(_json.getString("ServerName"));
                    mpdGanmeInfo.setRoleLevel(_json.getString("RoleLevel"));
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "";
                }
                PDManager.getInstance().updateUserInfo(mpdGanmeInfo, 1);
                break;

            //获取手机是否是pc
            case "isGooglePC":
                try {
                    // Returns the text "True" or "False" from a PackageManager system-feature
                    // check, and "False" on any error.
                    boolean isPC = mActivity.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
                    PlatformLog.i("isPC Flag :" + isPC);
                    return isPC ? "True" : "False";
                } catch (Exception e) {
                    e.printStackTrace();
                    PDLog.e("拓展数据解析错误");
                    return "False";
                }
            default:
                break;
        }

        // Every type except isGooglePC returns an empty string, even after a successful update.
        return "";
    }

    /**
     * Static, and the activity argument isn't used; only the tips dot is hidden.
     */
    public static void closeTips(Activity activity) { //清除红点
        PDManager.getInstance().hideTipsPoint();
    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStart(Activity activity) {
        PDManager.getInstance().PDSDKonStart(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * shareData must be JSON with sharePlatform, Text and ImagePath. If any of them is missing,
     * the method returns before sharing. The parsed text and path are not used afterwards: each
     * helper receives the whole shareData string.
     */
    public void doShare(Activity activity, String shareData) {
        PlatformLog.d("分享的数据为 ：" + shareData);
        int share_platform;
        String text = "";
        String path = "";
        try {
            JSONObject _object = new JSONObject(shareData);
            share_platform = _object.getInt("sharePlatform");
            text = _object.getString("Text");
            path = _object.getString("ImagePath");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Platform 4 goes to FaceBookShareUtils, 7 to TwitterShareUtils, 8 to InsShareUtils and 9
        // to KakaoShareUtils; any other number goes to DefaultShareUtils.
        switch (share_platform) {

            case 4:
                FaceBookShareUtils.getInstance().setActivity(activity);
                FaceBookShareUtils.getInstance().doShare(shareData);
                break;
            case 7:
                PlatformLog.d("新的twitter分享实现,使用通用intent");
                TwitterShareUtils.getInstance().doTwitterShare(activity, shareData);
                break;
            case 8:
                InsShareUtils.getInstance().doInsShare(activity, shareData);
                break;
            case 9:
                KakaoShareUtils.getInstance().doKakaoShare(activity, shareData);
                break;
            default:
                DefaultShareUtils.getInstance().doShare(activity, shareData);
                break;
        }
    }

    public void doStartQRLogin(Activity activity, String customParams) {

        String PLATFORM_PLUGIN_QRCODE_NAME = "com.obvanix.plugin.qrcode.QrcodeAccessImpl";
        String PLATFORM_PLUGIN_QRCODE_METHOD_NAME = "callQrcodeReader";
        final String customParam = customParams;
        final Activity myactivity = activity;
        // On a successful scan, the scanned text is sent to PDManager as uuid together with
        // customParam. The final result comes back later as code 113 to 115, while scan failure or
        // cancel is reported here directly.
        QrcodeCallback myQrcodeCallback = new QrcodeCallback() {
            @Override
            public void onSuccess(String msg, int call) {
                Bundle bundle = new Bundle();
                bundle.putString("customParam", customParam);
                bundle.putString("uuid", msg);
                PDManager.getInstance().doStartQRLogin(myactivity, bundle);
            }

            @Override
            public void onFailed(String msg, int call) {
                PlatformCallbackHandle.callBackQrcode(Result.FAILED);
            }

            @Override
            public void onCancel(String msg, int call) {
                PlatformCallbackHandle.callBackQrcode(Result.CANCEL);
            }
        };
        // The start event "11" is logged even when the call is refused for lack of login.
        MBILogManager.printGameEventLog(MBIServiceManager.getContext(), "11", "");
        if (!isLogin) {
            PlatformCallbackHandle.callBackQrcode(Result.FAILED);
        } else {
            // The QR plugin is reached by reflection, by class and static method name, with
            // mActivity rather than the activity argument. Parameter types are passed explicitly
            // so the matching method signature is found.
            ClassUtils.invokeStaticMethod(PLATFORM_PLUGIN_QRCODE_NAME, PLATFORM_PLUGIN_QRCODE_METHOD_NAME,
                    new Object[]{mActivity, myQrcodeCallback}, Activity.class, QrcodeCallback.class);
        }

    }

    /**
     * 通过AppsFlyer上报广告事件
     */
    @Override
    public void onPrintAdGameEvent(Activity activity, String eventID, String remark) {
        // remark is turned into the event map by SignUtils.getMap before being logged with
        // AppsFlyer under eventID.
        AppsFlyerLib.getInstance().logEvent(activity.getApplicationContext(),
                eventID,
                SignUtils.getMap(remark));
    }

    /**
     * 游戏查询当前登录类型的方法
     */
    public String UserLoginType(Activity activity) {
        String res;
        // The login type comes from PDManager and is only logged here, not cached.
        res = PDManager.getInstance().UserLoginType(activity);
        PlatformLog.d("查询到目前的登陆类型为：" + res);
        return res;
    }


    /**
     * Continuation run once the player has accepted both the privacy policy and the user
     * agreement.
     */
    private interface CheckCallback {
        void onfinish();
    }

    private void CheckforUserChecked(CheckCallback callback) {
        final CheckCallback myCallback = callback;
        // With both boxes ticked, login continues at once. Otherwise the consent dialog decides,
        // and callback runs only if the player confirms. This needs addLoginview to have run
        // first, since it is the only place the two boxes are assigned.
        if (useragreement_ib.isSelected() && privacy_ib.isSelected()) {
            myCallback.onfinish();
            return;
        }


        showUserInfoDialog(callback);


    }

    /**
     * 绑定游客
     */
    public void doBindGuest(Activity activity, String bind_type) {
        // bind_type is passed unchanged under bind_guest_type; the outcome returns as codes 116 to
        // 118.
        Bundle bundle = new Bundle();
        bundle.putString("bind_guest_type", bind_type);
        PDManager.getInstance().bindGuest(activity, bundle);
    }

    /**
     * 打开facebook粉丝页，优先用应用打开，否则用浏览器打开
     */
    public void doOpenFBFanPage(Activity activity) {
        // Requires the flag to be exactly "1" in any case, which is stricter than
        // checkForFacebook's "non-empty and not 0".
        if (!"1".equalsIgnoreCase(faceBook_FanPage_Flag)) {
            PlatformLog.e("facebook Fanpage flag is not open");
        } else {
            Uri uri = Uri.parse(Facebook_Fanpage_Android_Uri);
            Intent FacebookIntent = new Intent(Intent.ACTION_VIEW, uri);
            // If any installed app can handle the app URI, that app opens the page; otherwise the
            // HTTP URL is opened with a plain ACTION_VIEW intent.
            List<ResolveInfo> activities = mActivity.getPackageManager().queryIntentActivities(FacebookIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (activities.size() > 0) {
                mActivity.startActivity(FacebookIntent);
            } else {
                uri = Uri.parse(Facebook_Fanpage_Http_Url);
                Intent FacebookIntent1 = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(FacebookIntent1);
            }
        }
    }


    private void showUserInfoDialog(final CheckCallback callback) {
        // A new dialog is built on every call, and it overwrites the shared dialog and button
        // fields. Unlike the login view, the whole of each text is clickable (span 0 to length).
        View view = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_login_confirm"), null);
        UserWarningdialog = new AlertDialog.Builder(mActivity, ResourcesUtil.getStyle("pd_sdk_main_dialog")).create();
        UserWarningdialog.setCancelable(false);
        btnUserConfirm = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_confirm"));
        btnGuestCancel = (Button) view.findViewById(ResourcesUtil.getId("pd_sdk_guest_login_cancel"));
        back = (ImageView) view.findViewById(ResourcesUtil.getId("pd_sdk_login_guest_back"));
        TextView agreemengt_tv = (TextView) view.findViewById(ResourcesUtil.getId("pd_agreemengt_tv"));
        TextView policy_tv = (TextView) view.findViewById(ResourcesUtil.getId("pd_inter_policy_tv"));

        String privacy_str = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_confirm_dialog_policy_text", "string", mContext.getPackageName()));
        String agreement_str = mContext.getString(mContext.getResources().getIdentifier("pd_sdk_inter_user_confirm_dialog_agreemengt_text", "string", mContext.getPackageName()));
        SpannableString privacyAll = new SpannableString(privacy_str);
        privacyAll.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformLog.d("玩家点击隐私说明");
                openweb("privacy");
            }
        }), 0, privacy_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        policy_tv.setText(privacyAll);
        policy_tv.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString agreementAll = new SpannableString(agreement_str);


        agreementAll.setSpan(new ClickSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlatformLog.d("玩家点击隐私说明");
                openweb("agreement");
            }
        }), 0, agreement_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreemengt_tv.setText(agreementAll);
        agreemengt_tv.setMovementMethod(LinkMovementMethod.getInstance());


        btnUserConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the pending login first, then ticks both boxes so that later logins skip
                // this dialog, then dismisses.
                callback.onfinish();
                privacy_ib.setSelected(true);
                useragreement_ib.setSelected(true);
                UserWarningdialog.dismiss();
            }
        });


        btnGuestCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and back only dismiss the dialog; the pending login never runs.
                UserWarningdialog.dismiss();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserWarningdialog.dismiss();
            }
        });

        // Size and content are applied to the window after show(), so they replace the layout
        // AlertDialog installs when it is shown.
        UserWarningdialog.show();
        WindowManager.LayoutParams params = UserWarningdialog.getWindow().getAttributes();
        params.width = mActivity.getResources().getDimensionPixelSize(com.obvanix.utils.PDUtils.ResourcesUtil.getDimen("pd_sdk_dialog_guest_comfirm_w"));
        params.height = mActivity.getResources().getDimensionPixelSize(com.obvanix.utils.PDUtils.ResourcesUtil.getDimen("pd_sdk_dialog_guest_comfirm_h"));
        UserWarningdialog.getWindow().setAttributes(params);
        UserWarningdialog.getWindow().setContentView(view);

    }

    private void removeLoginSelectView() {
        // Removing a view that is not a child of the content frame does nothing, and any exception
        // is logged rather than thrown.
        FrameLayout contentParent = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        try {
            contentParent.removeView(myloginSelectView);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformLog.e("清除login select view 失败");
        }
    }

    public void handleGoodsListData(final String GoodList) {
        PlatformLog.d("找到channel goodsData 。。。handle");
        // Asks PDManager for store prices for GoodList. On success, the returned product list goes
        // to the game.
        PDManager.getInstance().PDGetProductlist(mActivity, GoodList, new PDPayProductListCallback() {
            @Override
            public void onProductListSuccess(String result, String ProductList) {
                PlatformLog.d("onProductListSuccess :" + result);
                PlatformCallbackHandle.callBackProductData(Result.SUCCESS, ProductList);
            }

            @Override
            public void onProductListFailed(String failed) {
                PlatformLog.d("onProductListFailed :" + failed);
                PlatformLog.d("但是回调游戏是成功 :" + failed);
                // On failure the game still receives SUCCESS, carrying the GoodList it sent in, so
                // its configured data stays usable.
                PlatformCallbackHandle.callBackProductData(Result.SUCCESS, GoodList); //失败也先回调游戏,就拿着之前配置好的数据
            }
        });
    }


    public void doLoginWithType(Activity activity, String type, Boolean auto) {
        Bundle bundle = new Bundle();
        int Login_type;
        switch (type) {
            case "login_guest":
                Login_type = 1;
                break;
            case "login_fb":
                Login_type = 3;
                break;
            case "login_google":
                Login_type = 2;
                break;
            case "login_twitter":
                Login_type = 4;
                break;
            case "login_line":
                Login_type = 5;
                break;
            default:
                Login_type = 0;
                break;
        }
        PDManager.getInstance().login(mContext, bundle, Login_type);
    }

    /**
     * 重置切换游客账号
     */
    public void reSetGuest(Activity activity) {
        // Both guest calls send an empty bundle; unbinding reports its result as code 120 or 121.
        PDManager.getInstance().resetGuest(activity, new Bundle());
    }

    /**
     * 解绑游客和账号
     */
    public void doUnbindGuest(Activity activity) {
        PDManager.getInstance().unbindGuest(activity, new Bundle());
    }

    private void openweb(String action) {
        // Debounces link taps to one page per second. For example, taps at 0 ms and 400 ms open
        // one page, and a tap at 1100 ms opens another.
        if (canShowWeb) {
            PlatformGame.getGameHandle().callWebView(mActivity, "", 1, 1, action, "");
            canShowWeb = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canShowWeb = true;
                }
            }, 1000);
        }
    }


    /**
     * 接入初始化时候，分别初始化渠道登录插件的参数
     */
    private void doInitZlLoginPlugin() {
        // pd_login_plugin_type is a comma list of plugin names. For "fb,google", the keys read are
        // fb.login.isused, fb.login.appid and so on. Only an isused value of "0" disables a
        // plugin, so a missing value means enabled. A value of "," splits into an empty array, and
        // then no list is sent to PDManager.
        try {
            List<PDLoginPluginConfig> loginPluginConfigs = new ArrayList<PDLoginPluginConfig>();
            String strLoginTypes = PlatformConfig.getChannelParam("pd_login_plugin_type");
            if (strLoginTypes != null && strLoginTypes.length() >= 1) {
                String[] strArrPayments = strLoginTypes.split(",");
                if (strArrPayments.length != 0) {
                    for (int n = 0; n < strArrPayments.length; n++) {
                        PDLoginPluginConfig c1 = new PDLoginPluginConfig();
                        String strPluginName = strArrPayments[n];

                        //开关
                        String strPluginUsed = PlatformConfig.getChannelParam(String.format("%s.login.isused", strPluginName));
                        c1.setPDLoginPluginName(strPluginName);
                        // A name whose isused parameter is missing is still marked as used. The
                        // optional appid, appkey, appsecret and reserve values are set only when
                        // present.
                        c1.setPDLoginPluginUsed(!"0".equals(strPluginUsed));

                        //appid
                        String strPluginAppId = PlatformConfig.getChannelParam(String.format("%s.login.appid", strPluginName));
                        if (strPluginAppId != null) {
                            c1.setPDLoginPluginAppId(strPluginAppId);
                        }
                        String strPluginAppKey = PlatformConfig.getChannelParam(String.format("%s.login.appkey", strPluginName));
                        if (strPluginAppKey != null) {
                            c1.setPDLoginPluginAppKey(strPluginAppKey);
                        }

                        String strPluginAppSecret = PlatformConfig.getChannelParam(String.format("%s.login.appsecret", strPluginName));
                        if (strPluginAppSecret != null) {
                            c1.setPDLoginPluginAppSecret(strPluginAppSecret);
                        }

                        String strPluginReserve1 = PlatformConfig.getChannelParam(String.format("%s.login.reserve1", strPluginName));
                        if (strPluginReserve1 != null) {
                            c1.setPDLoginPluginReserve1(strPluginReserve1);
                        }

                        String strPluginReserve2 = PlatformConfig.getChannelParam(String.format("%s.login.reserve2", strPluginName));
                        if (strPluginReserve2 != null) {
                            c1.setPDLoginPluginReserve2(strPluginReserve2);
                        }

                        String strPluginReserve3 = PlatformConfig.getChannelParam(String.format("%s.login.reserve3", strPluginName));
                        if (strPluginReserve3 != null) {
                            c1.setPDLoginPluginReserve3(strPluginReserve3);
                        }
                        // Any exception while building the list is swallowed, so PDManager then
                        // receives no login plugin list at all.
                        loginPluginConfigs.add(c1);
                    }
                    PDManager.getInstance().setLoginPluginConfig(loginPluginConfigs);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 渠道配置拓展计费比如line等
     */
    private void doInitZlPaymentPlugin() {
        // Same scheme as the login plugins, but the keys have no ".login." part. For "line", the
        // keys are line.isused, line.appid, line.appkey, line.appsecret and line.reserve1 to
        // reserve3.
        try {
            List<PDPayPluginConfig> ZlPaymentConfig = new ArrayList<PDPayPluginConfig>();
            String strZlPaymentTypes = PlatformConfig.getChannelParam("pd_payment_plugin_type");
            if (strZlPaymentTypes != null && strZlPaymentTypes.length() >= 1) {
                String[] strArrPayments = strZlPaymentTypes.split(",");
                if (strArrPayments.length != 0) {
                    for (int n = 0; n < strArrPayments.length; n++) {
                        PDPayPluginConfig c1 = new PDPayPluginConfig();
                        String strPluginName = strArrPayments[n];
                        //开关
                        String strPluginUsed = PlatformConfig.getChannelParam(String.format("%s.isused", strPluginName));
                        c1.setPDPayPluginName(strPluginName);
                        // Only "0" disables a payment plugin; a missing isused parameter leaves it
                        // enabled.
                        c1.setPDPayPluginUsed(!"0".equals(strPluginUsed));

                        //appid
                        String strPluginAppId = PlatformConfig.getChannelParam(String.format("%s.appid", strPluginName));
                        if (strPluginAppId != null) {
                            c1.setPDPayPluginAppId(strPluginAppId);
                        }
                        String strPluginAppKey = PlatformConfig.getChannelParam(String.format("%s.appkey", strPluginName));
                        if (strPluginAppKey != null) {
                            c1.setPDPayPluginAppKey(strPluginAppKey);
                        }

                        String strPluginAppSecret = PlatformConfig.getChannelParam(String.format("%s.appsecret", strPluginName));
                        if (strPluginAppSecret != null) {
                            c1.setPDPayPluginAppSecret(strPluginAppSecret);
                        }

                        String strPluginReserve1 = PlatformConfig.getChannelParam(String.format("%s.reserve1", strPluginName));
                        if (strPluginReserve1 != null) {
                            c1.setPDPayPluginReserve1(strPluginReserve1);
                        }

                        String strPluginReserve2 = PlatformConfig.getChannelParam(String.format("%s.reserve2", strPluginName));
                        if (strPluginReserve2 != null) {
                            c1.setPDPayPluginReserve2(strPluginReserve2);
                        }

                        String strPluginReserve3 = PlatformConfig.getChannelParam(String.format("%s.reserve3", strPluginName));
                        if (strPluginReserve3 != null) {
                            c1.setPDPayPluginReserve3(strPluginReserve3);
                        }
                        ZlPaymentConfig.add(c1);
                    }
                    // The list reaches PDManager only when at least one name was parsed; an
                    // exception anywhere above skips this call silently.
                    PDManager.getInstance().setPayPluginConfig(ZlPaymentConfig);
                }
            }
        } catch (Exception e) {

        }
    }


}
