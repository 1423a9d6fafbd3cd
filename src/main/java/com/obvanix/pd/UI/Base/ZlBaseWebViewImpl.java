/*
 * Shows a caller-supplied URL in a WebView, inflating the same layout and applying the same
 * WebView settings, clients and "pdActv" script bridge as the signed user page. The address is
 * passed through exactly as given, with no parameters or signature added. handleUI must run before
 * handleWebView and before loading, since it assigns the WebView and the refresh icon that later
 * calls use. The bridge here offers only cancel and commit, each of which closes the activity.
 * File requests from the page are sent to a system image picker.
 */
package com.obvanix.pd.UI.Base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;

/**
 * Holds the hosting activity, the fixed URL and the views bound in handleUI.
 */
public class ZlBaseWebViewImpl implements PDUCUnifiedWebViewInterface {
    private View mView;
    private Activity mActivity = null;
    private Context mContext = null;
    private String mURL = "";
    private ImageView mBackImageView;
    private ImageView mExitImageView;
    private WebView mWebView;
    private RelativeLayout mMainRelativeLayout;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ImageView mRefash_iv;
    private TextView mBack2Game_et;

    /**
     * The url is kept as given and is not checked or encoded.
     */
    public ZlBaseWebViewImpl(Activity activity, String url ){
        mActivity = activity;
        mURL = url;
    }

    @Override
    public String handleUrl(Activity activity) {
        PDLog.d("ZlBaseWebViewImpl url is :" + mURL);
        return mURL;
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

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Links always stay inside this WebView. After each page finishes, automatic image loading
        // is turned back on if it was off.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.freeMemory();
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

    /**
     * Page script calls these as window.pdActv.cancel() or pdActv.commit(...), on a WebView
     * background thread. The hooks they call are empty here, so the visible effect is that the
     * activity finishes.
     */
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
    }

    // For Lollipop 5.0+ Devices
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Stores the older single-Uri callback and asks the system for an openable image under request
     * code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(i,"File Chooser"),FILECHOOSER_RESULTCODE);
    }

    /**
     * Stores the Uri-array callback and launches an explicit image chooser under request code 2.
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
     * Exists from construction onward but first acts after handleWebView attaches it, and its
     * progress callback needs mRefash_iv from handleUI.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // A page at 90 percent or more enables refresh with its refresh image. Anything lower,
            // for example 40, disables it and shows the close image.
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
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }
    };

    /**
     * Request codes separate the older chooser path (1) from the Uri-array path (2) when results
     * come back.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    private ValueCallback<Uri> mUploadMessage;
}
