/*
 * Builds a signed query URL for a page under the user web base address, inflates a layout holding
 * a WebView, a refresh icon and an exit text, and configures the WebView with a script bridge
 * named "pdActv". handleUrl reads the current game info, stamps mTime and calls getMd5Key, which
 * reuses both, so the signature and the "t" parameter always carry the same timestamp. handleUI
 * must run before handleWebView and before any page loads, because it assigns mWebView and
 * mRefash_iv, which the WebView setup and the progress callback dereference. Page script ends the
 * screen through JSNotify, which calls the result hooks and then handleExit, or asks it to open a
 * link outside the WebView. The chrome client toggles the refresh icon with load progress and
 * sends page file requests to a system image picker started for a result.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebContants;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Each instance serves one screen: the constructor's action and custom parameters are fixed, while
 * handleUI replaces the activity and context with the one passed in.
 */
public class UserDefinedWebviewBaseImpl implements PDUCUnifiedWebViewInterface {
    private View mView;
    private Activity mActivity = null;
    private String mAction;
    private String mCustomparams;
    private Context mContext = null;
    private String mURL = "";
    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private TextView mLoadingTextView;
    private LinearLayout mWebviewLoading;
    private WebView mWebView;
    private LinearLayout mWebviewHeader;
    private LinearLayout mWebLineBar;
    private FrameLayout mFrameLayout;
    private RelativeLayout mMainRelativeLayout;
    private int mfullscreenflag ;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean canCallback_flag = true;
    private String sign_key = "YOUR_SIGN_KEY";
    private Long mTime;
    private PDGanmeInfo mGameInifo;
    private String mTitle;
    private boolean isLineBarShow = true;
    private int mtitleflag;
    private ImageView mRefash_iv;
    private TextView mBack2Game_et;
    private TextView mtitle_tv;


    /**
     * mAction enters both the query and the signature, while mCustomparams only enters the query.
     */
    public UserDefinedWebviewBaseImpl(Activity activity, String action, String customparams){
        mActivity = activity;
        mAction = action;
        mCustomparams = customparams;
    }


    @Override
    public String handleUrl(Activity activity) {
        String url = PDHttpContants.getBaseUserWebUrl();
        url += "/html/dispatch/list.html";
        StringBuilder buffer = new StringBuilder(url);
        // The TreeMap sorts keys by natural string order, so transMapToString emits them
        // alphabetically, e.g. "action=…&appkey=…&balance=…&channelId=…", wherever the put calls
        // appear below.
        SortedMap<String, Object> tmp_param_map = new TreeMap<String, Object>();
        mGameInifo = PDManager.getInstance().getPdGameInfo();
        // getMd5Key reads this same value, so it has to be set before the signature is computed.
        mTime = System.currentTimeMillis();
        String Md5 = "";

        String country  = LangueManager.getSysCountry(mActivity);
        String langue = LangueManager.getSDKLangue(mActivity);

        try{
            tmp_param_map.put("action", PDUCUnifiedWebContants.checkEmpty(mAction));
            // If getPdGameInfo returned null, this first dereference throws, the catch below
            // finishes the activity, and the method returns "".
            tmp_param_map.put("token", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getToken()));
            // balance and viplevel skip checkEmpty and encoding; a null value is written as an
            // empty string by transMapToString.
            tmp_param_map.put("balance", mGameInifo.getBalance());
            tmp_param_map.put("channelId", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getChannelId()));
            tmp_param_map.put("device", SystemUtils.getDeviceId(mActivity));
            // Free-text fields are percent-encoded twice, so a value such as "a b" becomes "a+b"
            // and then "a%2Bb". Fields like token and roleid go in unencoded.
            tmp_param_map.put("rolename", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRolename()), "UTF-8"), "UTF-8"));
            tmp_param_map.put("userid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getGameUid()));
            tmp_param_map.put("roleid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRoleId()));
            tmp_param_map.put("rolelevel", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getRoleLevel()));
            tmp_param_map.put("serverid", PDUCUnifiedWebContants.checkEmpty(mGameInifo.getServerId()));
            tmp_param_map.put("servername", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8"), "UTF-8"));
            tmp_param_map.put("viplevel", mGameInifo.getVipLevel());
            tmp_param_map.put("partyname", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(mGameInifo.getPartyName()), "UTF-8"), "UTF-8"));
            tmp_param_map.put("customparams", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(mCustomparams), "UTF-8"), "UTF-8"));
            tmp_param_map.put("country", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(country), "UTF-8"), "UTF-8"));
            tmp_param_map.put("lang", URLEncoder.encode(URLEncoder.encode(
                    PDUCUnifiedWebContants.checkEmpty(langue), "UTF-8"), "UTF-8"));

            tmp_param_map.put("t", mTime);//时间戳
            tmp_param_map.put("appkey",
                    PDAppInfoUtils.getInstance().getPDAppKey());
            // ecid appears in the query only when the external channel id is non-empty, and it is
            // not part of the signature.
            if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
                tmp_param_map.put("ecid",
                        PDAppInfoUtils.getInstance().getPDExChannelId());
            }
            String tmp_string = transMapToString(tmp_param_map);
            Md5 = getMd5Key();
            // sign is appended after the sorted parameters, so it is always the last pair. If
            // getMd5Key failed, the URL ends in "sign=".
            buffer.append("?").append(tmp_string).append("&").append("sign=").append(Md5);
            mURL = buffer.toString();
        }catch(Exception e){
            e.printStackTrace();
            handleExit();
            return "";
        }
        return mURL;
    }

    /**
     * Computes a two-stage MD5. The inner digest covers balance, channelId, roleId, roleLevel,
     * serverId and vipLevel joined with no separators. The outer digest covers action, mTime, that
     * inner digest, the game uid and sign_key. It uses the raw getter values, not the checkEmpty
     * or encoded forms put in the query, so a null action is hashed as the text "null".
     */
    private String getMd5Key(){
        String md5key ;
        try{
            String string_tmp =( mGameInifo.getBalance()
                    + mGameInifo.getChannelId()
                    + mGameInifo.getRoleId()
                    + mGameInifo.getRoleLevel()
                    + mGameInifo.getServerId()
                    + mGameInifo.getVipLevel());
            String md5key_tmp =SignUtils.stringToMD5(string_tmp);
            md5key = SignUtils.stringToMD5((mAction
                    + mTime
                    + md5key_tmp
                    + mGameInifo.getGameUid()
                    + sign_key));
        }catch(Exception e){
            // Returning "" lets handleUrl still build a URL, with an empty sign value.
            e.printStackTrace();
            return "";
        }
        return md5key;
    }

    @Override
    public View handleUI(Activity activity) {
        mContext = activity;
        mActivity = activity;
        mMainRelativeLayout = (RelativeLayout) View.inflate(mContext,
                ResourcesUtil.getLayout("pd_sdk_dialog_user_center_webview", mContext), null);
        mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_sdk_user_center_webview"));
        mRefash_iv = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_refash_iv"));
        mBack2Game_et = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_exit_tv"));
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mRefash_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        return mMainRelativeLayout;
    }

    @Override
    public void handleData(Activity activity) {

    }

    @Override
    public WebView handleWebView(Activity activity) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        if(mRefash_iv != null){
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.reload();
                }
            });
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // The WebView is drawn in a hardware layer.
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Returning false from shouldOverrideUrlLoading keeps every link navigation inside this
        // WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // If automatic image loading is off when a page finishes, it is switched back on
                // so later images load.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
        // Page script reaches the JSNotify methods as window.pdActv, e.g. pdActv.commit("done").
        mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
        return mWebView;
    }

    @Override
    public void handleSuccess(String msg) {

    }

    @Override
    public void handleCancel() {

    }

    @Override
    public void handleFailed() {

    }

    @Override
    public void handleExit() {
        if(mActivity != null ){
            mActivity.finish();
        }
    }

    @Override
    public void handleOnBackPressed() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public class JSNotify {
        @JavascriptInterface
        public void cancel() {
            handleCancel();
            handleExit();
        }

        @JavascriptInterface
        public void commit() {
            handleSuccess("");
            handleExit();
        }

        @JavascriptInterface
        public void commit(String msg){
            handleSuccess(msg);
            handleExit();
        }

        @JavascriptInterface
        public void webopen(String msg){
            Intent intent = new Intent();
            PDLog.d("webopen is :"+msg);
            try{
                URL tmp_url = new URL(msg);

                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(msg);
                intent.setData(contentUrl);
                mActivity.startActivity(intent);
            }catch(Exception e){
                e.printStackTrace();
                PDLog.e("webopen url is not url");
            }
        }
    }

    // For Lollipop 5.0+ Devices
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's iteration order, with no
     * trailing "&". A null value is written as empty, so {a=1, b=null} gives "a=1&b=", and an
     * empty map gives "".
     */
    private String transMapToString(Map map){
        Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        for(Iterator iterator = map.entrySet().iterator(); iterator.hasNext();)
        {
            entry = (Map.Entry)iterator.next();
            sb.append(entry.getKey().toString()).append( "=" ).append(null==entry.getValue()?"":
                    entry.getValue().toString()).append (iterator.hasNext() ? "&" : "");
        }

        return sb.toString();
    }

    /**
     * Keeps the single-Uri callback used by the older chooser entry points and starts a picker
     * limited to openable images, under request code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(i,"File Chooser"),FILECHOOSER_RESULTCODE);
    }

    /**
     * Keeps the Uri-array callback from onShowFileChooser and wraps an openable image request in
     * an explicit chooser, under request code 2, so the two paths can be told apart on return.
     */
    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback){
        mUploadMessageForAndroid5 = filePathCallback;

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Created when the object is constructed but only used once handleWebView attaches it. Its
     * progress callback touches mRefash_iv, so handleUI must have run first.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 90 percent or more, refresh is enabled and shows its refresh image. Below that,
            // for example at 85, it is disabled and shows the close image.
            if(newProgress >= 90){
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_refash"));
            }else{
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_close"));
            }
        }

        // file upload callback (hidden method)
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }
        // file upload callback (hidden method)
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }
        // file upload callback (hidden method)
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }
        // file upload callback (public method)
        @SuppressWarnings("all")
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this code has taken charge of answering
            // filePathCallback.
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    };

    /**
     * Request codes for the two picker paths; activity results are matched against these.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Holds the callback from the older openFileChooser path until a result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
}
