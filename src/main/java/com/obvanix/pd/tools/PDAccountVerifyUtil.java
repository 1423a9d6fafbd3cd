/*
 * Shows a dialog that cannot be cancelled, holding a WebView that loads a verification page, and
 * reports the outcome to a PDUserConfirmCallback. openWebVerify stores the context, callback and
 * start URL in the shared singleton, inflates the layout, sets up the WebView through initWebView
 * and shows the dialog. The page's script answers through the VerifyJSNotify bridge: webClose
 * reports success, cancel reports failure, and webopen hands a URL to another app. Each bridge
 * method first uses isFromEventOrigin to check that the loaded page shares scheme, host and port
 * with the start URL. All state sits on one instance, so a second openWebVerify replaces the
 * callback, context and dialog of the first.
 */
package com.obvanix.pd.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obvanix.pd.Callback.PDUserConfirmCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.net.URL;

public class PDAccountVerifyUtil {
    /**
     * Eager singleton; every field below belongs to this one shared instance.
     */
    private static PDAccountVerifyUtil instance = new PDAccountVerifyUtil();
    private Dialog verifyDialog;
    private WebView mWebView;
    /**
     * Start URL of the latest openWebVerify call and the reference origin for isFromEventOrigin.
     */
    private String eventUrl = "";
    /**
     * Written by the WebViewClient callbacks and read by the bridge methods, which the WebView
     * runs on its own JavaScript thread, so the field is volatile.
     */
    private volatile String mPageUrl = "";
    private Context mContext;
    private ImageView mCloseImg;
    private ImageView mRefreshImg;

    private PDUserConfirmCallback mCallback;

    private PDAccountVerifyUtil() {

    }

    public static PDAccountVerifyUtil getInstance() {
        return instance;
    }

    private boolean isFromEventOrigin() {
        Uri page = Uri.parse(mPageUrl == null ? "" : mPageUrl);
        Uri event = Uri.parse(eventUrl == null ? "" : eventUrl);
        return page.getScheme() != null && page.getHost() != null
                && page.getScheme().equalsIgnoreCase(event.getScheme())
                && page.getHost().equalsIgnoreCase(event.getHost())
                && page.getPort() == event.getPort();
    }


    /**
     * The context must be an Activity, because the bridge casts it to call runOnUiThread. The
     * layout must contain the three ids looked up below.
     */
    public void openWebVerify(Context context, String url, PDUserConfirmCallback callback) {
        mCallback = callback;
        mContext = context;
        eventUrl = url;
        verifyDialog = new Dialog(context);

        verifyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        verifyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The sizes are read here and applied only after setContentView, so the window takes this
        // fixed size and not the size of the layout.
        int width = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));


        View rootView = View.inflate(context, ResourcesUtil.getLayout("pd_sdk_dialog_account_verify_web", context), null);
        mWebView = (WebView) rootView.findViewById(ResourcesUtil.getId("pd_sdk_captcha_webview"));
        mCloseImg = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_webview_close_iv"));
        mRefreshImg = (ImageView) rootView.findViewById(ResourcesUtil.getId("pd_webview_refresh_iv"));
        initWebView();

        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing by hand counts as failure and sends empty strings to the callback.
                if(mCallback!=null){
                    mCallback.onFailed("","");
                }
                if(verifyDialog!=null){
                    verifyDialog.dismiss();
                }
            }
        });

        mRefreshImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reload starts a new load, so onPageStarted refreshes mPageUrl.
                mWebView.reload();
            }
        });

        verifyDialog.setContentView(rootView);
        verifyDialog.getWindow().setLayout(width, height);
        verifyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // With both of these off, neither an outside touch nor Back closes the dialog. It only
        // closes through the close button or the webClose and cancel bridge calls.
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.setCancelable(false);
        verifyDialog.show();
    }

    /**
     * Expects mWebView and eventUrl to be set already; openWebVerify assigns both before calling
     * this.
     */
    private void initWebView() {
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

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);//硬件加速
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);


        // Returning false lets the WebView load every navigation itself; this hook only logs.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PDLog.d("PDAccountVerifyUtil handleWebView,shouldOverrideUrlLoading:" + url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at the start of each navigation, so the origin check looks at the page
                // now loading and not the one before it.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                PDLog.d("PDAccountVerifyUtil handleWebView,onPageFinished:" + url);
                mPageUrl = url;
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                PDLog.d("PDAccountVerifyUtil onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Cleared before the load so a bridge call that arrives before the first onPageStarted
        // fails the origin check.
        mPageUrl = "";
        mWebView.loadUrl(eventUrl);
        mWebView.freeMemory();

        // Page scripts reach the methods below as window.pdActv.webClose(), cancel() and
        // webopen(url).
        mWebView.addJavascriptInterface(new VerifyJSNotify(), "pdActv");

    }

    /**
     * Bridge methods run off the UI thread, so callbacks are posted through runOnUiThread.
     */
    public class VerifyJSNotify {

        @JavascriptInterface
        public void webClose() {
            PDLog.d("webClose :");
            if (!isFromEventOrigin()) {
                PDLog.e("PDAccountVerifyUtil webClose ignored for page:" + mPageUrl);
                return;
            }
            try {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback!=null){
                            // Success carries empty strings, the same as the failure paths.
                            mCallback.onSuccess("","");
                        }
                    }
                });
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void cancel() {
            PDLog.d("cancel :");
            if (!isFromEventOrigin()) {
                PDLog.e("PDAccountVerifyUtil cancel ignored for page:" + mPageUrl);
                return;
            }
            try {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback!=null){
                            // A cancel from the page reports failure, the same as the close
                            // button.
                            mCallback.onFailed("","");
                        }
                    }
                });
                if (verifyDialog != null) {
                    verifyDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void webopen(String data) {
            Intent intent = new Intent();

            PDLog.d("PDAccountVerifyUtil webopen is :" + data);
            if (!isFromEventOrigin()) {
                PDLog.e("PDAccountVerifyUtil webopen ignored for page:" + mPageUrl);
                return;
            }
            try {
                // throws if data is not a valid URL
                new URL(data);
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(data);
                intent.setData(content_url);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("PDAccountVerifyUtil webopen url is not url");
            }
        }
    }
}
