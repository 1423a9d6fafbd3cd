/*
 * Shows the user-center web page in a full-window WebView and connects that page back to the SDK.
 * onCreate applies the language, display-cutout and keep-screen-on settings. initView then
 * inflates the layout, and initWebView builds a query string from the current game info,
 * configures the WebView and loads the page. Script on the page calls the JSNotify methods,
 * exposed as "pd", to close the screen, open the FAQ, start a social bind or report a finished
 * phone or email bind. File uploads from the page go through a system chooser, and the pending
 * callback is held in a field until onActivityResult answers it.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.KeyBoardListener;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * 用户中心 webView 页面
 *
 */

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class PDFloatWebActivity extends Activity {
    // Root view inflated in initView; it must exist before setContentView runs in onCreate.
    private RelativeLayout mMainRelativeLayout;
    private WebView mWebView;
    private Context myContext;

    // Refresh button; onProgressChanged enables it only once loading reaches 90 percent.
    private ImageView mRefash_iv;

    private TextView mBack2Game_et;
    private Activity mActivity;
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean canCallback_flag = true;
    private PDGanmeInfo mpdGanmeInfo;
    // Pending callback for the single-Uri openFileChooser path; it is set when the chooser starts
    // and cleared once onActivityResult answers it.
    private ValueCallback<Uri> mUploadMessage;

    // Pending callback for onShowFileChooser; it is answered with an array, which is empty on
    // cancel.
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    // Request codes that let onActivityResult tell the two chooser paths apart.
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myContext = this;
        mActivity = this;
        // Cutout handling changes window attributes, so it runs before the content view is set.
        checkFullScreen();

        //防止息屏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // initView inflates the layout and starts the page load; setContentView on the next line
        // relies on the root view it creates.
        initView();
        setContentView(mMainRelativeLayout);
        KeyBoardListener.getInstance(this).init();//初始化
    }

    private void checkFullScreen() {
        // Only the SDK full-screen switch turns this on, and the cutout mode used below exists
        // only from API 28.
        if (PDManager.getInstance().getPdInfo().isFullScreen()) {
            PDLog.d("开启全面屏开关");
            //刘海屏全屏显示FLAG
            if (Build.VERSION.SDK_INT >= 28) {
                setDisplayInNotch(this);
            }
        }
    }

    @TargetApi(28)
    public void setDisplayInNotch(Activity activity) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // 允许使用短边耳朵区
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
        final View decorView = window.getDecorView();
        // Lays content out behind the status bar while keeping insets stable, so the page can use
        // the area beside the cutout.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initWebView() {
        mpdGanmeInfo = PDManager.getInstance().getPdGameInfo();
        // Without game info there is no uid or token for the URL, so the activity finishes.
        // updateUserFloatWindowType is also skipped, because it reads the uid.
        if (mpdGanmeInfo == null) {
            PDLog.e("PDGanmeInfo 为空 ，webview 退出");
            this.finish();
            return;
        }
        //更新个人浮点的悬浮窗，表示已读
        updateUserFloatWindowType();

        // The base address ends in "?action=index", so every later parameter is joined with "&".
        String baseUrl = PDHttpContants.getUserCenterDomain()
                + "/" + PDHttpContants.getprofilekey() + "?action=index";

        String country = LangueManager.getSysCountry(this);
        String langue = LangueManager.getSDKLangue(this);

        PDLog.d("zlong usercenter " + baseUrl);
        StringBuffer url = new StringBuffer(baseUrl);
        try {
            // Server name, role name and party name are URL-encoded twice: a space becomes "+"
            // after the first pass and "%2B" after the second, so the page must decode them twice.
            // All other values are appended as they are.
            url.append("&").append("userid=").append(mpdGanmeInfo.getGameUid())
                    .append("&").append("device=").append(SystemUtils.getDeviceId(myContext))
                    .append("&").append("token=").append(mpdGanmeInfo.getToken())
                    .append("&").append("channelId=").append(mpdGanmeInfo.getChannelId())
                    .append("&").append("roleid=").append(mpdGanmeInfo.getRoleId())
                    .append("&").append("rolelevel=").append(mpdGanmeInfo.getRoleLevel())
                    .append("&").append("serverid=").append(mpdGanmeInfo.getServerId())
                    .append("&").append("servername=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getServerName(), "UTF-8"), "UTF-8"))
                    .append("&").append("gamename=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getRolename(), "UTF-8"), "UTF-8"))
                    .append("&").append("balance=").append(mpdGanmeInfo.getBalance())
                    .append("&").append("partyname=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getPartyName(), "UTF-8"), "UTF-8"))
                    .append("&").append("viplevel=").append(mpdGanmeInfo.getVipLevel())
                    .append("&").append("operationSystem=").append(mpdGanmeInfo.getSystemVersion())
                    .append("&").append("mobileClass=").append(mpdGanmeInfo.getModel())
                    .append("&").append("country=").append(country)
                    .append("&").append("lang=").append(langue)
                    .append("&").append("connectionType=").append(mpdGanmeInfo.getNetState());
            // The ecid parameter is added only for that one SDK channel id, and only when an
            // extended channel id is set.
            if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002") && !TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
                url.append("&").append("ecid=").append(PDAppInfoUtils.getInstance().getPDExChannelId());
            }
            // Tells the page which orientation the SDK was configured for.
            if (PDManager.getInstance().getPdInfo().isScreenlandscape()) {
                url.append("&").append("webOrientation=").append("landscape");
            } else {
                url.append("&").append("webOrientation=").append("portrait");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        CookieSyncManager.createInstance(myContext);
        CookieSyncManager.getInstance().startSync();
        // Clears session cookies, so the page does not start with a session left over from an
        // earlier visit.
        CookieManager.getInstance().removeSessionCookie();
        // Script and DOM storage must be on for the page to run and for the "pd" bridge to be
        // callable.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setHorizontalScrollBarEnabled(false);//禁用水平滚动条
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            public void onPageFinished(WebView view, String url) {
                // Ensures images load once the page finishes, even if automatic image loading was
                // off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        if (url != null) {
            // the full URL carries the user token, so only the base is logged
            PDLog.e("buffer :" + baseUrl);
            mWebView.loadUrl(url.toString());
        }
        // The chrome client supplies progress and file-chooser handling; JSNotify is exposed to
        // page script under the name "pd".
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
        mWebView.addJavascriptInterface(new JSNotify(), "pd");
    }

    private void updateUserFloatWindowType() {
        /**
         * 用户提交相对应的浮点消息，更新浮点状态
         */
        PDFloatUtils.setUserFloatWindowType(myContext, mpdGanmeInfo.getGameUid(), true);
    }


    private void initView() {
        // The layout and view ids are looked up by name through ResourcesUtil rather than through
        // R constants.
        mMainRelativeLayout = (RelativeLayout) View.inflate(
                myContext,
                ResourcesUtil.getLayout("pd_sdk_dialog_user_center_webview", myContext),
                null);

        mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_sdk_user_center_webview"));

        mRefash_iv = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_refash_iv"));

        mBack2Game_et = (TextView) mMainRelativeLayout.findViewById(ResourcesUtil.getId("pd_webview_exit_tv"));
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The exit text closes this screen and returns to the game.
                mActivity.finish();
            }
        });
        // initWebView runs before the refresh listener is attached, and it may finish the activity
        // when game info is missing.
        initWebView();
        mRefash_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.reload();
            }
        });
    }


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onDestroy() {
        // Child views are detached before destroy; the WebView must not be used after destroy.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    public WebChromeClient webChromeClient = new WebChromeClient() {

        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 89 the button is disabled and shows the close image; at 90 or more it is enabled
            // and shows the refresh image.
            if (newProgress >= 90) {
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_refash"));
            } else {
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(ResourcesUtil.getDrawable("pd_sdk_webview_close"));
            }
        }

        // These openFileChooser overloads are not overrides. All three feed the single-Uri path,
        // whatever the accept type or capture value.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        //For Android 5.0+
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this activity holds the callback and will
            // answer it.
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }

    };


    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result with no pending callback is ignored.
            if (null == mUploadMessage) return;
            // Cancel, failure or a missing intent gives null, and that null is still passed to the
            // callback.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (result != null) {
                String imagePath = ImageFilePath.getPath(this, result);
                if (!TextUtils.isEmpty(imagePath)) {
                    result = Uri.parse("file:///" + imagePath);
                }
            }
            mUploadMessage.onReceiveValue(result);
            // Cleared so that a later result cannot reach a callback that was already answered.
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // Cancel is reported as an empty array rather than null.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        // Stored before launch so onActivityResult can answer it; only image types are offered.
        mUploadMessageForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * 隐藏底部虚拟按键
     */

    public void hideBottomBar() {
        // Below API 16 nothing changes, and API 16 to 20 hide only the status bar. API 21 and
        // later hide the navigation bar in sticky immersive mode, where a swipe brings the bars
        // back briefly.
        if (Build.VERSION.SDK_INT >= 16) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the SDK language before any resources are read, so inflated
        // texts use that language.
        Context cxt = LangueManager.UpdateLangue(newBase);
        super.attachBaseContext(cxt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on resume and on every focus change, because the system can clear these flags
        // while the window is covered.
        hideBottomBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideBottomBar();
    }

    // Methods called from page script through window.pd; WebView runs them on a background thread,
    // not the main thread.
    public class JSNotify {
        @JavascriptInterface
        public void exit() {
            // Closes the screen when the page asks.
            mActivity.finish();
        }

        @JavascriptInterface
        public void openim() {
            // Reports success with an empty Bundle through the FAQ callback; the screen stays
            // open.
            PDReflectResult.callBackFAQ(ResultCode.RESULT_CODE_SUCCESS, new Bundle());
        }

        @JavascriptInterface
        public void bindQQ() { // QQ
            // Each bind method finishes this screen and passes one bind_guest_type value to
            // PDManager.bindGuest along with this activity. Only the value differs between
            // methods.
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_qq");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindWechat() {
            // weChat
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_wechat");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindWeibo() {
            // weibo
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_weibo");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindFacebook() {// facebook
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_fb");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindTwitter() {// twitter
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_twitter");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindGoogle() {// google
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_google");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindLine() { // line
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_line");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindNaver() {// naver
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_naver");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindVk() {// vk
            Bundle args = new Bundle();
            // The value passed here is "bind_viki".
            args.putString("bind_guest_type", "bind_viki");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void bindInstagram() {// instagram
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_ins");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }

        @JavascriptInterface
        public void onbindMobile(int statusCode, String username, String userid, String sub_token) {// 手机号码
            try {
                // A status of 0 means success; any other code is only logged, and the screen stays
                // open.
                if (statusCode != 0) {
                    // 请求数据失败
                    PDLog.e("onbindMobile 返回失败！" + statusCode);
                } else {
                    Bundle args = new Bundle();
                    // Token and user id go to the bind callback first, then the local login record
                    // is written. Failures while writing that record are swallowed, so the screen
                    // still closes.
                    args.putString("token", sub_token);
                    args.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, args);
                    try {
                        if (PDDBManager.getInstance() != null) {
                            // Phone binds store account type cu_acc_type.
                            PDDBManager.getInstance().login(username, sub_token, userid, "ACCOUNT", "cu_acc_type");
                        }
                    } catch (Exception e) {
                    }

                    mActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bindMobile(int statusCode, String username, String userid, String sub_token) {// 手机号码
            try {
                if (statusCode != 0) {
                    // 请求数据失败
                    PDLog.e("bindMobile 返回失败！" + statusCode);
                } else {
                    Bundle args = new Bundle();
                    args.putString("token", sub_token);
                    args.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, args);
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login(username, sub_token, userid, "ACCOUNT", "cu_acc_type");
                        }
                    } catch (Exception e) {
                    }
                    mActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onbindEmai(int statusCode, String username, String userid, String sub_token) {// 邮箱
            try {
                if (statusCode != 0) {
                    // 请求数据失败
                    PDLog.e("onbindEmai 返回失败！" + statusCode);
                } else {
                    Bundle args = new Bundle();
                    args.putString("token", sub_token);
                    args.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, args);
                    try {
                        if (PDDBManager.getInstance() != null) {
                            // Email binds store em_acc_type and also update the PGS record with
                            // the same values.
                            PDDBManager.getInstance().login(username, sub_token, userid, "ACCOUNT", "em_acc_type");
                            //邮箱绑定成功，则更新PGS表中的游戏bind标记
                            PgsOperateUtil.getInstance().bindPGS(userid, sub_token, username, "em_acc_type");
                        }
                    } catch (Exception e) {
                    }
                    mActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bindEmail(int statusCode, String username, String userid, String sub_token) {// 邮箱
            try {
                if (statusCode != 0) {
                    // 请求数据失败
                    PDLog.e("bindEmai 返回失败！" + statusCode);
                } else {
                    Bundle args = new Bundle();
                    args.putString("token", sub_token);
                    args.putString("userid", userid);
                    PDReflectResult.callBackBindGuest(ResultCode.RESULT_CODE_SUCCESS, args);
                    try {
                        if (PDDBManager.getInstance() != null) {
                            PDDBManager.getInstance().login(username, sub_token, userid, "ACCOUNT", "em_acc_type");
                            //邮箱绑定成功，则更新PGS表中的游戏bind标记
                            PgsOperateUtil.getInstance().bindPGS(userid, sub_token, username, "em_acc_type");
                        }
                    } catch (Exception e) {
                    }
                    mActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void bindHuawei() {// 华为
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_huawei");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }


        @JavascriptInterface
        public void bindKakao() {// kakao
            Bundle args = new Bundle();
            args.putString("bind_guest_type", "bind_kakao");
            mActivity.finish();
            PDManager.getInstance().bindGuest(mActivity, args);
        }


        @JavascriptInterface
        public void webopen(String huoyUrl) {
            Intent intent = new Intent();
            PDLog.d("usercenter webopen is :" + huoyUrl);
            try {
                // throws if the text is not a valid URL
                new URL(huoyUrl);
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(huoyUrl);
                intent.setData(content_url);
                // The URL check throws for text without a known protocol, such as "example.com",
                // and startActivity throws when no app handles the link. Both land in the catch
                // and are only logged.
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("usercenter webopen url is not url");
            }
        }
    }


}
