/*
 * Shows a web screen whose content view, WebView, URL and callbacks all come from an interface
 * that CreateWebView keeps in a static field. onCreate asks that interface for the view, checks
 * the network and data, then gets the URL and the WebView, loads the URL and shows the view. Back
 * presses, activity results and an offline start are all forwarded to the same interface.
 */
package com.obvanix.utils.UI.PDUCUnifiedWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.utils.LogUtils.PDLog;

/**
 * @description 统一WEBVIEW界面
 */

public class PDUCPaymentActivity extends PDUCUnifiedWebviewBaseActivity {

    private View baseView;
    private WebView mWebView;
    private Activity mActivity = null;
    private Context mContext = null;
    private boolean mNetWorkStatus = false;
    private String TAG = "PDUCPaymentActivity";
    private String mURL = "";


    /**
     * @platform android-Activity
     * @description 创建PDUCPaymentActivity 并设置webiew界面的接口回调
     * @usage 使用方法举例    PDUCPaymentActivity.CreateWebView(activity,
     * webviewInterface);
     */
    private static PDUCUnifiedWebViewInterface mWebViewInterface;

    /**
     * The interface sits in a static field shared by every instance, so it must be set before the
     * start, and a later call replaces it for any screen already open.
     */
    public static void CreateWebView(Context activity, PDUCUnifiedWebViewInterface webviewInterface) {
        mWebViewInterface = webviewInterface;
        Intent widgetBannerIntent = new Intent(activity, PDUCPaymentActivity.class);
        activity.startActivity(widgetBannerIntent);
    }

    /**
     * @platform android-Activity (界面属性：有无标题栏)
     */
    public static final int TITLE_ON = 0;
    public static final int TITLE_OFF = 1;

    /**
     * @platform android-Activity (界面属性：横、竖屏)
     */

    public static final int LANDSCAPE_WITHTITLE = 0;
    public static final int LANDSCAPE_FULLSCREEN = 1;
    public static final int PORTRAIT_WITHTITLE = 2;
    public static final int PORTRAIT_FULLSCREEN = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an interface, for example when the activity is started other than through
        // CreateWebView, it finishes at once instead of building a screen.
        if (mWebViewInterface == null) {
            finish();
            return;
        }
        mActivity = this;
        mContext = this;

        mActivity.setVisible(false);
        // requestWindowFeature must run before setContentView, which is why it comes before the
        // view is built and set.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        handleView();
        initData();
        getURL();
        // initWebView ignores its view argument and asks the interface for the WebView.
        initWebView(baseView);
        setContentView(baseView);
    }

    private void handleView() {
        if (mWebViewInterface != null) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }
    }

    private void getURL() {
        if (mWebViewInterface != null) {
            mURL = mWebViewInterface.handleUrl(mActivity);
        }

    }

    /**
     * Loads mURL only when both it and the WebView are non-null; an empty URL is still passed to
     * loadUrl.
     */
    private void initWebView(View view) {
        mWebView = mWebViewInterface.handleWebView(mActivity);

        if (mURL != null && mWebView != null) {
            PDLog.d("webview url is " + mURL);
            mWebView.loadUrl(mURL);
        }
    }

    /**
     * When no network is connected, it calls handleExit and then still calls handleData, and the
     * rest of onCreate continues.
     */
    private void initData() {
        mNetWorkStatus = getNetWorkStatus();
        if (!mNetWorkStatus) {
            PDLog.d("星河账号通用webview网络未连接,");
            doquit();
        }
        if (mWebViewInterface != null) {
            mWebViewInterface.handleData(mActivity);
        }
    }


    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED; a missing service
     * or an empty list gives false.
     */
    private boolean getNetWorkStatus() {

        boolean netAvaliable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return netAvaliable;

        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo == null || networkInfo.length <= 0) {
            return netAvaliable;
        }

        for (int i = 0; i < networkInfo.length; i++) {

            if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                netAvaliable = true;
                break;
            }
        }

        return netAvaliable;
    }

    @Override
    public void onBackPressed() {
        // super runs first, which by default finishes the activity, and the interface is notified
        // afterwards.
        super.onBackPressed();
        if (mWebViewInterface != null) {
            mWebViewInterface.handleOnBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebViewInterface != null) {
            mWebViewInterface.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only notifies the interface; it does not finish the activity itself.
     */
    private void doquit() {
        if (mWebViewInterface != null) {
            mWebViewInterface.handleExit();
        }
    }
}
