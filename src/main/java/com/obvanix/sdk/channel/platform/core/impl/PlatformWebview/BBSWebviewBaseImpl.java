/*
 * Shows the game's forum page in an Android WebView. It builds a signed start URL from SDK config
 * and role data, inflates the page layout, sets up the WebView and passes page events back to the
 * SDK. handleUrl reads the config and game info that handleData stores, and handleData reads views
 * that handleUI creates, so handleUI must run before handleData and handleData before handleUrl.
 * handleWebView also uses the WebView that handleUI finds. Pages on the forum host can call the
 * "pd" JavaScript object to close, open an outside link or share. Every close path reports a
 * cancel through PlatformCallbackHandle and finishes the activity, and file pickers and fullscreen
 * video go through the chrome client, with picker results returning via onActivityResult.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.ShareUtils.bean.PDShareInfo;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class BBSWebviewBaseImpl implements WebViewInterface {
    private Activity mActivity = null;
    private Context mContext = null;
    private WebView mWebView;
    private View mView;

    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private LinearLayout mWebLineBar;
    private RelativeLayout mMainRelativeLayout;
    private LinearLayout mWebviewHeader;
    /**
     * Holds the last start URL that was built; stays empty until handleUrl succeeds.
     */
    private String mURL = "";
    /**
     * Route name placed after "#/" in the URL fragment; handleData also uses it as the title text.
     */
    private String mType;
    /**
     * JSON object whose fields become the fragment's query. It is also compared with "notice" when
     * loading reaches 100 and sent as "action" in getCallbackMsg.
     */
    private String mDataString;
    private FrameLayout mFrameLayout;


    private TextView mBack2Game_et;
    private ImageView mRefash_iv;
    private TextView mtitle_tv;
    private ImageView mBack_iv;
    private LinearLayout mWebviewLoading;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Both flags start at zero; handleData only sets the title when the fullscreen flag is 2 and
     * the title flag is 1.
     */
    private int mtitleflag;
    private int mfullscreenflag;
    private GridView mGrideView;
    private View mpdLayoutRoot;

    private PDShareInfo mPDShareInfo;
    /**
     * Set once per handleUrl call. It is sent as "t" and mixed into the signature, so both read
     * the same value.
     */
    private Long mTime;

    private ChannelGameInfo mGameInifo;
    private PlatformConfig myPlatformConfig;
    private TextView mLoadingTextView;
    private RelativeLayout rlContent;
    /**
     * Request code for the single-Uri chooser; onActivityResult uses it to decide which stored
     * callback gets the result.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    private int mHorizontalOffset;
    private int mVerticalOffset;
    private boolean canCallback_flag = true;
    private String mCustomparams;
    /**
     * Appended last to the second hash input in getMd5Key.
     */
    private String sign_key = "YOUR_SIGN_KEY";
    private boolean isLineBarShow = true;

    /**
     * Only stores the arguments; the views, config and role data are filled in later by handleUI,
     * handleData and handleUrl.
     */
    public BBSWebviewBaseImpl(int screen_type, String type, String data, String customparams, Activity activity, int horizontalOffset, int verticalOffset) {
        mActivity = activity;
        mType = type;
        mDataString = data;
        mCustomparams = customparams;
        mHorizontalOffset = horizontalOffset;
        mVerticalOffset = verticalOffset;
    }
    @Override
    public String handleUrl(Activity activity) {
        // Builds base + "/index.html?" + sorted query + "&sign=" + MD5, then appends the route
        // fragment. Any exception in between finishes the activity and returns "".
        String url = UrlParser.getInstance().getBBSWebUrl();
        url += "/index.html";
        StringBuilder buffer = new StringBuilder(url);
        String tmp_string;
        String token = "";
        String Md5 = "";
        // TreeMap sorts the keys, so the query comes out in alphabetical key order. A key put
        // twice, like clientVersion, keeps one entry.
        SortedMap<Object, Object> parameters = new TreeMap<Object, Object>();
        String langue = LangueManager.getSDKLangue(mActivity);
        // The timestamp must be set before getMd5Key runs, because the signature reads it.
        mTime = System.currentTimeMillis();
        try {
             token = InstanceCore.getPd_token();
            String balance = mGameInifo.getBalance();
            parameters.put("token", token);
            parameters.put("balance",balance);
            parameters.put("channelId", myPlatformConfig.getChannelId());
            parameters.put("device", myPlatformConfig.getDeviceId());
            // URLEncoder.encode throws on a null string, so a null role, server, party name or
            // customparams lands in the catch below and closes the page.
            parameters.put("rolename", URLEncoder.encode(mGameInifo.getGameName(), "UTF-8"));
            parameters.put("userid", mGameInifo.getGameUid());
            parameters.put("roleid", mGameInifo.getRoleId());
            parameters.put("rolelevel", mGameInifo.getRoleLevel());
            parameters.put("serverid", mGameInifo.getServerId());
            parameters.put("servername", URLEncoder.encode(mGameInifo.getServerName(), "UTF-8"));
            parameters.put("viplevel", mGameInifo.getVipLevel());
            parameters.put("partyname", URLEncoder.encode(mGameInifo.getPartyName(), "UTF-8"));
            parameters.put("clientVersion", myPlatformConfig.getSdkVersionName());
            parameters.put("horizontalOffset", mHorizontalOffset);
            parameters.put("verticalOffset", mVerticalOffset);
            parameters.put("clientVersion", myPlatformConfig.getSdkVersionName());
            parameters.put("customparams", URLEncoder.encode(mCustomparams, "UTF-8"));
            parameters.put("t", mTime);
            parameters.put("appkey",myPlatformConfig.getAppKey());
            String ecid;
            // ecid is added only for this one channel id, and only when that channel parameter is
            // non-empty.
            if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))) {
                ecid = PlatformConfig.getChannelParam("ecid");
                parameters.put("ecid", ecid);
            }
            parameters.put("gameClientVersion", myPlatformConfig.getAppVersionName());
            parameters.put("gameClientVersionCode", myPlatformConfig.getAppVersionCode());
            parameters.put("packagename", myPlatformConfig.getPackagename());
            // Encoded twice. A space first becomes "+", then "%2B", so the page must decode two
            // times.
            parameters.put("lang", URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(langue), "UTF-8"), "UTF-8"));
            tmp_string = transMapToString(parameters);
            Md5 = getMd5Key();
            // The sign is appended after the sorted pairs and is not itself part of the map.
            buffer.append("?").append(tmp_string).append("&").append("sign=").append(Md5);
            mURL = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            handleExit();
            return "";
        }
        // The fragment comes after the sign, so its fields never enter the signed query.
        mURL = handleBBSUrl(mURL, mType, mDataString);
        return mURL;
    }

    /**
     * Example: type "post" and data {"id":3} append "#/post?id=3" to the signed URL. Values are
     * not URL-encoded here.
     */
    private String handleBBSUrl(String baseUrl, String Type, String JsonData) {
        StringBuffer sb = new StringBuffer(baseUrl);
        sb.append("#/").append(Type).append("?").append(getJsonDataToUrl(JsonData));
        PlatformLog.e("final BBS url built for type :" + Type);
        return sb.toString();
    }


    /**
     * Flattens a JSON object's top-level fields into "k=v&k=v" using each value's toString. Empty
     * input returns "", and a parse error is logged and also yields "".
     */
    private String getJsonDataToUrl(String JsonData) {
        String result = "";
        StringBuffer buffer = new StringBuffer("");
        try {
            if (TextUtils.isEmpty(JsonData)) {
                PlatformLog.d("Jsondata is null");
                return result;
            }
            JSONObject object = new JSONObject(JsonData);
            Iterator<String> myIter = object.keys();
            String name = "";
            String value = "";
            while (myIter.hasNext()) {
                name = myIter.next();
                value = object.get(name).toString();
                buffer.append(name).append("=");
                buffer.append(value);
                // The separator is added only when another key follows, so there is no trailing
                // "&".
                if (myIter.hasNext()) {
                    buffer.append("&");
                }
            }
            PlatformLog.d("getJsonDataToUrl :" + buffer.toString());
        } catch (Exception e) {
            PlatformLog.e("get Json Data error");
            PlatformLog.e(e);
        }
        result = buffer.toString();
        return result;
    }

    // Signature over the role data, the timestamp, the user id and the sign key.
    private String getMd5Key() {
        String md5keyString = "";
        String string_tmp = "";
        try {
            // Example: balance "10", channel "7", role "r1", level "5", server "s2" and vip "0"
            // join into "107r15s20" before the first hash.
            string_tmp = "" + mGameInifo.getBalance()
                    + myPlatformConfig.getChannelId()
                    + mGameInifo.getRoleId()
                    + mGameInifo.getRoleLevel()
                    + mGameInifo.getServerId()
                    + mGameInifo.getVipLevel();
            md5keyString = SignUtils.stringToMD5(string_tmp);
            // The second round hashes the timestamp, the first digest, the user id and the sign
            // key in that order. A failure returns "", which is still appended as the sign.
            md5keyString = SignUtils.stringToMD5(mTime + md5keyString + mGameInifo.getGameUid() + sign_key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return md5keyString;
    }

    @Override
    public View handleUI(Activity activity) {
        mContext = activity;
        mActivity = activity;
        ResourcesUtil.init(activity);

        // Layouts and ids are looked up by name at run time. A missing name gives 0 from
        // getIdentifier, and inflate or the later casts then fail.
        mView = View.inflate(mContext, mContext.getResources().getIdentifier("pd_bbs_activity", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
        mWebLineBar = (LinearLayout) mView.findViewById(mContext.getResources().getIdentifier("pd_question_lineLayout", "id", mContext.getPackageName()));

        mBack_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_close_iv", "id", mContext.getPackageName()));
        mBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleclose();
            }
        });
        // The close icon starts hidden; the exit text view is the visible way to leave and follows
        // the same close path.
        mBack_iv.setVisibility(View.GONE);
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHandleclose();
            }
        });
        return mView;
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void handleData(Activity activity) {
        // Stores the config and game info that handleUrl reads. handleExit only asks the activity
        // to finish, so the code below still runs.
        myPlatformConfig = InstanceCore.getConfig();
        if (myPlatformConfig == null) {
            PlatformLog.e("userDefined activity can not get config");
            handleExit();
        }
        try {
            mGameInifo = InstanceCore.getGameInfo();
        } catch (Exception e) {
            PlatformLog.d("with no user info");
        }
        // An empty ChannelGameInfo replaces a missing one, so handleUrl can call its getters
        // instead of failing on null.
        if (mGameInifo == null) {
            mGameInifo = new ChannelGameInfo();
            PlatformLog.e("userDefined activity can not get gameinfo!");
        }

        switch (mfullscreenflag) {
            case 2:
            {
                if (mtitleflag == 1) {
                    if (mType != null) {
                        mtitle_tv.setText(mType);
                    } else {
                        mtitle_tv.setText(ResourcesUtil.getString("app_name"));
                    }

                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public WebView handleWebView(Activity activity) {
        // Needs mWebView from handleUI; calling this first would throw.
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        if (mRefash_iv != null) {
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh icon reloads the current page; the chrome client enables it only
                    // once progress reaches 90.
                    mWebView.reload();
                }
            });
        }

        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setTextZoom(100);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PlatformLog.d("handleWebView,shouldOverrideUrlLoading:" + url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                PlatformLog.d("handleWebView,onPageFinished:" + url);
                // Turns automatic image loading back on after a page finishes, in case it was
                // switched off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }

            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
        // Exposes JSNotify's @JavascriptInterface methods as window.pd to whatever page is loaded;
        // the methods that act outward check the page host first.
        mWebView.addJavascriptInterface(new JSNotify(), "pd");
        return mWebView;
    }


    /**
     * Shared chrome client. It drives the refresh icon from load progress and routes file choosers
     * and fullscreen video to the helpers below.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (isLineBarShow == true) {

                // At 90% or more the refresh icon is enabled with its refresh image. Below that it
                // is disabled and shows the close drawable.
                if (newProgress >= 90) {
                    mRefash_iv.setEnabled(true);
                    mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_refash","drawable",mContext.getPackageName()));
                } else {
                    mRefash_iv.setEnabled(false);
                    mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_platform_webview_close","drawable",mContext.getPackageName()));
                }
            }

            // When mDataString is exactly "notice", the WebView is made visible once the page
            // fully loads.
            if (newProgress >= 100) {
                if ("notice".equals(mDataString)) {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }


        // These overloads carry no @Override; older WebView versions call them by name, and all
        // three forward to the single-Uri chooser.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }

        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(mActivity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);

        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    };

    /**
     * Black backing for fullscreen video. It consumes every touch so events never reach the views
     * beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public void handleSuccess(String msg) {
        mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlatformCallbackHandle.callBackOpenBBS(Result.SUCCESS, "");
                                    }
        });


    }


    @Override
    public void handleCancel() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformCallbackHandle.callBackOpenBBS(Result.CANCEL, "");
            }
        });

    }

    @Override
    public void handleFailed() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PlatformCallbackHandle.callBackOpenBBS(Result.CANCEL, "");
            }
        });
    }

    @Override
    public void handleonBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            onHandleclose();
        }
    }

    /**
     * The cancel callback is posted before finish is requested, so the game hears the result for
     * this close.
     */
    private void onHandleclose() {
        handleCancel();
        handleExit();
    }

    @Override
    public void handleExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * WebView calls these methods on its own background thread. Work that reads the WebView or
     * starts activities is therefore posted to the UI thread.
     */
    public class JSNotify {

        @JavascriptInterface
        public void onBBSClose() {
            handleCancel();
            handleExit();
        }

        @JavascriptInterface
        public void gotoUrl(final String name) {
            // Opens the given address in an outside app, but only while the current page is on the
            // forum host.
            PlatformLog.d("webopen is :" + name);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getUrl is read here, on the UI thread, because WebView methods must be
                    // called from that thread.
                    if (!isBBSPage(mWebView.getUrl())) {
                        PlatformLog.e("webopen is only available to bbs pages");
                        return;
                    }
                    Intent intent = new Intent();
                    try {
                        // Throws for malformed urls before anything is opened.
                        new URL(name);
                        intent.setAction("android.intent.action.VIEW");
                        Uri contentUrl = Uri.parse(name);
                        intent.setData(contentUrl);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PlatformLog.e("webopen url is not url");
                    }
                }
            });
        }

        @JavascriptInterface
        public void bbsShare(String closeFlag, String params) {
            // Runs the share only while the current page is on the forum host; params is a JSON
            // string parsed by handlBBSshare.
            PlatformLog.d(" js call bbsShare start :closeFlag[" + closeFlag + "] params: [" + params + "]");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isBBSPage(mWebView.getUrl())) {
                        PlatformLog.e("bbsShare is only available to bbs pages");
                        return;
                    }
                    handlBBSshare(mActivity, closeFlag, params);
                }
            });
        }

    }

    /**
     * String values that a page sends in sharePlatform, shareType and closeFlag. CLOSE_ON "1" asks
     * to close after an in-game share.
     */
    public class BBS_SHARE_INFO {
        public static final String SHAREPLATFORM_WORLD = "world";
        public static final String SHAREPLATFORM_GUILD = "guild";
        public static final String SHAREPLATFORM_QQ = "qq";
        public static final String SHAREPLATFORM_WB = "wb";
        public static final String SHAREPLATFORM_WECHAT = "wx";
        public static final String SHAREPLATFORM_WXMOMENT = "wxmoment";

        public static final String SHARETYPE_USER = "user";
        public static final String SHARETYPE_TOPIC = "topic";
        public static final String CLOSE_OFF = "0";
        public static final String CLOSE_ON = "1";
    }


    /**
     * Compares only the hosts, without case, so scheme, port and path are ignored. An empty page
     * URL or an empty base host gives false.
     */
    private boolean isBBSPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        String baseHost = Uri.parse(UrlParser.getInstance().getBBSWebUrl()).getHost();
        return !TextUtils.isEmpty(baseHost) && baseHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
    }

    /**
     * Always holds "action" set to mDataString; the key and value pair is added only when the key
     * is non-empty.
     */
    private String getCallbackMsg(String key, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", mDataString);
            if (!TextUtils.isEmpty(key)) {
                PlatformLog.e("getCallbackMsg key is empty");
                object.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Joins entries in the map's own order as "k=v", with "&" only between entries. For example,
     * {appkey=k, t=5} becomes "appkey=k&t=5", and a null value gives "k=".
     */
    private String transMapToString(Map map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (java.util.Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("=")
                    .append(null == entry.getValue() ? "" :
                            entry.getValue().toString()).append(iterator.hasNext() ? "&" : "");
        }
        return sb.toString();
    }


    /**
     * XORs each UTF-8 byte with the key, for example 0x41 ^ 0x01 = 0x40. Applying it twice with
     * the same key restores the bytes, key 0 returns the input unchanged, and an encoding error
     * returns null.
     */
    private String decode(String string, byte key) {
        String resultString = string;
        if (key != 0x00) {
            try {
                byte[] bt = string.getBytes("UTF-8");
                for (int i = 0; i < bt.length; i++) {
                    bt[i] ^= key;
                }
                resultString = new String(bt);
            } catch (Exception e) {
                e.printStackTrace();
                PlatformLog.e("get string utf-8 decode error");
                resultString = null;
            }
        }
        return resultString;
    }

    /**
     * Reports success and then closes, the same order onHandleclose uses for a cancel.
     */
    public void handleShareSuccess() {
        handleSuccess("");
        handleExit();
    }

    /**
     * Parses the page's share request. World and guild shares go straight to the game's chat
     * callback, and the rest are mapped to a platform number in shareInfo.
     */
    private void handlBBSshare(Activity activity, final String closeFlag, final String params) {
        JSONObject shareInfo = new JSONObject();
        int platform = 0;
        mPDShareInfo = new PDShareInfo();

        try {
            JSONObject object = new JSONObject(params);
            // getString throws when sharePlatform or shareType is missing; the catch below logs it
            // and nothing is shared.
            final String shareplatform = object.getString("sharePlatform");
            String sharetype = object.getString("shareType");
            switch (shareplatform) {
                case BBS_SHARE_INFO.SHAREPLATFORM_WORLD:
                case BBS_SHARE_INFO.SHAREPLATFORM_GUILD: {
                    PlatformCallbackHandle.callBackSendPageToChatBBS(Result.SUCCESS, object.toString());
                    // The page closes only when closeFlag is "1". A null closeFlag throws here and
                    // is logged by the catch below.
                    if(closeFlag.equals(BBS_SHARE_INFO.CLOSE_ON)){
                        handleShareSuccess();
                    }
                    return;
                }
                case BBS_SHARE_INFO.SHAREPLATFORM_QQ: {
                    // QQ keeps platform 0, wx is 1, wxmoment is 2 and wb is 3. An unknown platform
                    // also stays 0 and gets no shareType.
                    shareInfo.put("shareType", 3);
                }
                break;
                case BBS_SHARE_INFO.SHAREPLATFORM_WB: {
                    platform = 3;
                    shareInfo.put("shareType", 3);
                }
                break;
                case BBS_SHARE_INFO.SHAREPLATFORM_WECHAT: {
                    platform = 1;
                    shareInfo.put("shareType", 3);
                }
                break;
                case BBS_SHARE_INFO.SHAREPLATFORM_WXMOMENT: {
                    platform = 2;
                    shareInfo.put("shareType", 3);
                }
                break;
            }
            // Only topic shares carry url, title, content and imageUrl; each is required, and a
            // missing one ends the parse in the catch.
            if (sharetype.equals(BBS_SHARE_INFO.SHARETYPE_TOPIC)) {
                String url = object.getString("url");
                String title = object.getString("title");
                String content = object.getString("content");
                String iamgeurl = object.getString("imageUrl");
                shareInfo.put("Text",content);
                shareInfo.put("Title",title);
                shareInfo.put("Url",url);
                shareInfo.put("ImagePath",iamgeurl);
                shareInfo.put("sharePlatform", platform);
            } else {
                PlatformLog.e("user sharetype \u4e0d\u652f\u6301\u5e73\u53f0\u5206\u4eab");
            }
        } catch (Exception e) {
            PlatformLog.e("\u89e3\u6790\u9519\u8bef");
        }
    }



    /**
     * Fullscreen video state. A non-null customView means a video is currently shown over the
     * window.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is allowed; a second request is told it is hidden at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The holder is added to the window's decor view, so it covers the whole activity rather
        // than just the WebView.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        // Does nothing when no video is shown. Otherwise it removes the holder, clears the state,
        // notifies the stored callback and shows the WebView.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(false);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask sets that flag when passed the flag and clears
        // it when passed 0.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Keeps the callback for onActivityResult and opens a picker for openable content limited to
     * image and video types.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        String[] mimeTypes = {"image/*", "video/*"};
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }


    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        // Same picker wrapped in an explicit chooser, answered under request code 2 with a Uri
        // array.
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        String[] mimeTypes = {"image/*", "video/*"};
        contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri result;
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            // A cancelled pick or a missing intent both give null.
            result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                // When a real file path can be resolved, the content Uri is swapped for a file Uri
                // built from that path; otherwise the original Uri is kept.
                String realPasth = ImageFilePath.getPath(mActivity, result);
                if (!TextUtils.isEmpty(realPasth)) {
                    result = Uri.parse("file:///" + realPasth);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5)
                return;
            result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (null != result) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // Cancelling sends an empty array rather than leaving the callback unanswered, so
                // the page can open the picker again.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }
}
