/*
 * Shows the account's user-center web page inside a dialog fragment, passing the logged-in user's
 * credentials and the current game role as query parameters. onCreateView runs initView, initData
 * and initEvent in that order. initData reads the saved account and the device id into fields, and
 * initEvent then writes them into the URL before loading it. Pages on the user-center host can
 * call back through the JavaScript object named pd, either to log out and switch to the login
 * fragment or to close the host activity. File uploads the page asks for go through a chooser
 * intent and are answered with the stored callback.
 */
package com.obvanix.pd.UI.Account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.DB.PdAccBean;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PDSDKUserCenterFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Created with the fragment. JavaScript bridge calls arrive on a WebView thread and are posted
     * through this handler before they touch the activity. onDestroy sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Host activity captured in onAttach; used for resource lookups, the device id, starting the
     * chooser, and finishing on back or exit.
     */
    private Activity context;
    private String deviceId = null;
    private WebView webView;
    private LinearLayout ret;
    /**
     * The fragment arguments. getStr adds an error message to this bundle, and the JS change()
     * call adds content_type before passing it on.
     */
    private Bundle mBundle = null;
    private String mStrUserId = null;
    private String mStrToken = null;
    /**
     * Pending upload callback from the page, held between openFileChooser and the result, then
     * cleared so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    private int FILECHOOSER_RESULTCODE = 1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the WebView from its container before destroying it, then drops the credentials
        // so they do not outlive the view.
        if (webView != null) {
            if (ret != null)
                ret.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
        deviceId = null;
        mStrToken = null;
        mStrUserId = null;
        handler = null;
        ret = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            // A cancelled pick or a result without data yields null, which the page receives as no
            // file chosen.
            Uri result = data != null && resultCode == Activity.RESULT_OK ? data
                    .getData() : null;
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ret = (LinearLayout) inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_user_center_webview", context), container, false);
        // Order matters: initEvent needs webView from initView, plus the user id, token and device
        // id that initData loads.
        initView(ret);
        initData();
        initEvent();
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View v) {
        webView = (WebView) v.findViewById(ResourcesUtil.getId("pd_sdk_user_center_webview"));
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initEvent() {
        // Missing game info falls back to a fresh PDGanmeInfo, so the getters below have an object
        // to read.
        PDGanmeInfo mpdGanmeInfo = PDManager.getInstance().getPdGameInfo();
        if (null == mpdGanmeInfo) {
            mpdGanmeInfo = new PDGanmeInfo();
        }

        String urls = PDHttpContants.getUserCenterDomain() + "/"+ PDHttpContants.getprofilekey()+"?action=index";
        StringBuffer buffer = new StringBuffer(urls);
        try {
            // Text fields are URL-encoded twice, so a space becomes + and then %2B. Other fields
            // are appended as they are, so a null user id or token appears as the text null.
            buffer.append("&").append("userid=").append(mStrUserId).append("&").append("device=").append(deviceId).append("&").append("token=").append(mStrToken).append("&").append("channelId=").append(mpdGanmeInfo.getChannelOid()).append("&").append("roleid=").append(mpdGanmeInfo.getRoleId()).append("&")
                    .append("rolelevel=").append(mpdGanmeInfo.getRoleLevel()).append("&")
                    .append("serverid=").append(mpdGanmeInfo.getServerId()).append("&")
                    .append("servername=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getServerName(), "UTF-8"), "UTF-8")).append("&")
                    .append("gamename=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getRolename(), "UTF-8"), "UTF-8")).append("&")
                    .append("balance=").append(mpdGanmeInfo.getBalance()).append("&")
                    .append("partyname=").append(URLEncoder.encode(URLEncoder.encode(mpdGanmeInfo.getPartyName(), "UTF-8"), "UTF-8")).append("&")
                    .append("viplevel=").append(mpdGanmeInfo.getVipLevel());
        } catch (Exception e) {
            // If encoding throws, the method returns before any page is loaded and the WebView
            // stays empty.
            e.printStackTrace();
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        // Drops session cookies so an earlier session's cookies are not sent with this user's
        // request.
        CookieManager.getInstance().removeSessionCookie();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //解决缩放问题
        webView.requestFocusFromTouch();
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        //自适应屏幕
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Pages are fetched from the network each time rather than served from cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                    // Every navigation stays inside this WebView; returning true keeps the system
                    // from handing the URL to another app.
                    webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading on once a page finishes, if it is off at that
                // point.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

        if (buffer != null) {
            PDLog.e("buffer :" + urls);
            webView.loadUrl(buffer.toString());
        }
        webView.setWebChromeClient(new WebChromeClient() {
            // The three overloads differ only in the MIME filter: this one and the three-argument
            // one ask for images, the two-argument one for any type; acceptType and capture are
            // not read. Each stores the callback, then starts the chooser from the host activity
            // with FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                context.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                context.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                context.startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }
        });
        // Exposes JSNotify to page script as the global object pd.
        webView.addJavascriptInterface(new JSNotify(),"pd");
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // After the activity is started, a pending upload callback is answered at once with the
        // launching intent's data and then cleared.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        intent.getData();
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // getStr needs mBundle set first, since it writes the error into it.
        getStr();
        deviceId = SystemUtils.getDeviceId(context);

        // The back key finishes the whole host activity rather than only dismissing the dialog;
        // other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    context.finish();
                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void getStr() {
        List<PdAccBean> list = null;
        try {
            // A database failure is treated the same as having no saved account.
            list = PDDBManager.getInstance().getmPddbMaster().getAccList(1);
        } catch (Exception e) {
            PDLog.e(e);
            list = new ArrayList<>();
        }
        // With no saved account, the failure is reported through PDReflectResult but setup
        // continues with null credentials. If the first account's state is not 1, the failure is
        // reported and the activity is finished.
        if (list.isEmpty()) {
            mBundle.putString("error", "请先登录");
            PDReflectResult.callBackUserCenter(ResultCode.RESULT_CODE_FAIL, mBundle);
        } else {
            // Only the first entry of the list is examined.
            if (list.get(0).getmState() == 1) {
                mStrToken = list.get(0).getmToken();
                mStrUserId = list.get(0).getmUserID();
            } else {
                mBundle.putString("error", "请先登录");
                PDReflectResult.callBackUserCenter(ResultCode.RESULT_CODE_FAIL, mBundle);
                context.finish();
            }
        }
    }

    /**
     * Guards the JS bridge: true only when the WebView's current URL has the same host as the
     * user-center domain, compared ignoring case. A missing view, URL or host gives false.
     */
    private boolean isUserCenterPage() {
        if (webView == null) {
            return false;
        }
        String current = webView.getUrl();
        if (current == null) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        String centerHost = Uri.parse(PDHttpContants.getUserCenterDomain()).getHost();
        return host != null && host.equalsIgnoreCase(centerHost);
    }

    /**
     * The bundle becomes the arguments that initData reads; the dialog style is looked up by
     * resource name.
     */
    public static PDSDKUserCenterFragment newInewInstance(Bundle bundle) {
        PDSDKUserCenterFragment fragment = new PDSDKUserCenterFragment();
        fragment.setArguments(bundle);
        fragment.setStyle(STYLE_NORMAL, ResourcesUtil.getStyle("pd_sdk_dialog_center_fragment"));
        return fragment;
    }

    /**
     * These methods run on a WebView thread, so each posts its work to handler and checks the
     * current page there before acting.
     */
    public class JSNotify {
        @JavascriptInterface
        public void change() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isUserCenterPage()) {
                        return;
                    }
                    // Logs out first, then has the host activity, cast to PDSDKMainActivity, show
                    // the login fragment with content_type 1002 in the shared bundle, and finally
                    // dismisses this dialog.
                    PDManager.getInstance().logout(context);
                    mBundle.putInt("content_type",1002);
                    ((PDSDKMainActivity)context).changeDialogFragment("PDSDKLoginFragmentSpinner",mBundle);
                    PDSDKUserCenterFragment.this.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void exit() {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isUserCenterPage()) {
                        return;
                    }
                    // Finishes the host activity, which also tears down this dialog.
                    context.finish();
                }
            });
        }
    }
}
