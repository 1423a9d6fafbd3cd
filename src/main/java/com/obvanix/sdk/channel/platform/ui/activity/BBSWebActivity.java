/*
 * Hosts a full-screen web page whose view, data, URL and WebView all come from a WebViewInterface
 * that CreateWebView stores in a static field just before starting the activity. Back presses and
 * activity results go to that same interface.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * 论坛（BBS）全屏网页
 */
public class BBSWebActivity extends PdPlatformBaseActivity {
    private static WebViewInterface mWebViewInterface;

    public static void CreateWebView(Activity activity, WebViewInterface webViewInterface) {
        PlatformLog.d("BBSWebActivity CreateWebView");
        mWebViewInterface = webViewInterface;
        activity.startActivity(new Intent(activity, BBSWebActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requesting no title must come before content is set, so it runs ahead of super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (mWebViewInterface == null) {
            finish();
            return;
        }
        View view = mWebViewInterface.handleUI(this);
        mWebViewInterface.handleData(this);
        String url = mWebViewInterface.handleUrl(this);
        WebView webView = mWebViewInterface.handleWebView(this);
        setContentView(view);
        // The page loads only after the view is set, and only when both the WebView and the URL
        // are non-null.
        if (webView != null && url != null) {
            PlatformLog.d("bbs url is " + url);
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back closes the activity only if the interface finishes it.
        mWebViewInterface.handleonBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mWebViewInterface.onActivityResult(requestCode, resultCode, data);
    }
}
