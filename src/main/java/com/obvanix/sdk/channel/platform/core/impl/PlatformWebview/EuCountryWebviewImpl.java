/*
 * Implements WebViewInterface for the privacy-confirmation page. handleUrl builds the page
 * address, handleUI inflates the screen and wires the exit button, and handleWebView enables
 * JavaScript and exposes JSNotify to the page as "pdActv". A commit stores the confirmed flag and
 * reports success; cancel, back and failure report failure. Either way the hosting screen is
 * closed. Two activities are kept: the game activity reads language and preferences and posts the
 * callback, while the hosting activity is finished on exit. handleUI must run before
 * handleWebView, because the latter looks up the WebView in mView.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.EuCountryUtils;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;

/**
 * 欧盟玩家登录前的 GDPR 确认页（隐私政策）
 * 同意：记录 gpdr_confirmed_flag 后继续登录；拒绝/返回：onFailed
 */
public class EuCountryWebviewImpl implements WebViewInterface {
    private final Activity mGameActivity;
    private final OnHandleGPDRCallback mCallback;
    /**
     * Set by handleUI and null before it, so handleExit does nothing until then.
     */
    private Activity mActivity;
    private View mView;

    public EuCountryWebviewImpl(Activity activity, OnHandleGPDRCallback callback) {
        mGameActivity = activity;
        mCallback = callback;
    }

    @Override
    public void handleData(Activity act) {
    }

    @Override
    public String handleUrl(Activity context) {
        PlatformConfig config = InstanceCore.getConfig();
        // Every parameter except t passes through PDWebContants.checkEmpty. t is the current time
        // in milliseconds, so no two calls build the same URL.
        return UrlParser.getInstance().getBaseWebUrl() + "/html/dispatch/list.html?action=" + PDWebContants.PRIVACY
                + "&lang=" + PDWebContants.checkEmpty(LangueManager.getSDKLangue(mGameActivity))
                + "&country=" + PDWebContants.checkEmpty(LangueManager.getSysCountry(mGameActivity))
                + "&appkey=" + PDWebContants.checkEmpty(config.getAppKey())
                + "&channelId=" + PDWebContants.checkEmpty(config.getChannelId())
                + "&t=" + System.currentTimeMillis();
    }

    @Override
    public View handleUI(Activity context) {
        mActivity = context;
        ResourcesUtil.init(context);
        mView = View.inflate(context, ResourcesUtil.getLayout("pd_question_activity"), null);
        TextView exit = (TextView) mView.findViewById(ResourcesUtil.getId("pd_webview_exit_tv"));
        // The exit button is handled exactly like a back press: cancel, then close.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleonBackPressed();
            }
        });
        ImageView refresh = (ImageView) mView.findViewById(ResourcesUtil.getId("pd_webview_refash_iv"));
        // This page offers no refresh, so the refresh icon is hidden.
        refresh.setVisibility(View.GONE);
        return mView;
    }

    @Override
    public WebView handleWebView(Activity context) {
        // Throws NullPointerException if handleUI has not yet set mView.
        WebView webView = (WebView) mView.findViewById(ResourcesUtil.getId("pd_question_webView"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Page script can call pdActv.commit() and pdActv.cancel(). WebView runs
        // JavaScript-interface methods on its own background thread, not the UI thread, which is
        // why callBack posts to the UI thread.
        webView.addJavascriptInterface(new JSNotify(), "pdActv");
        return webView;
    }

    public class JSNotify {
        @JavascriptInterface
        public void commit() {
            // Success is reported before the screen closes. The callback itself is posted, so it
            // runs after this method returns.
            handleSuccess("");
            handleExit();
        }

        @JavascriptInterface
        public void cancel() {
            handleCancel();
            handleExit();
        }
    }

    @Override
    public void handleSuccess(String jsCallback) {
        PlatformLog.d("玩家确认了GPDR");
        // The flag is written before the callback is posted, so code run by onSuccess already sees
        // it stored.
        PlatformPropertySP.SetValueFormSP(mGameActivity, EuCountryUtils.GPDR_CONFIRMED, "1");
        callBack(true);
    }

    @Override
    public void handleFailed() {
        // Same result as handleCancel, but without the log line.
        callBack(false);
    }

    @Override
    public void handleCancel() {
        PlatformLog.d("玩家拒绝了GPDR");
        callBack(false);
    }

    /**
     * Activity.runOnUiThread runs the task at once when already on the UI thread and queues it
     * otherwise. Either way mCallback is always invoked on the game activity's UI thread.
     */
    private void callBack(final boolean success) {
        mGameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mCallback.onSuccess();
                } else {
                    mCallback.onFailed();
                }
            }
        });
    }

    @Override
    public void handleExit() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void handleonBackPressed() {
        // A back press counts as a refusal: the failure is reported first, then the hosting screen
        // is closed.
        handleCancel();
        handleExit();
    }
}
