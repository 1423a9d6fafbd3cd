/*
 * Shows a web page supplied by a WebViewInterface, either in a new instance of this activity or as
 * a full-size view laid over another activity's content. All state is held in static fields, so
 * the interface, root view, WebView, URL and in-game flag are shared by both paths, and each
 * CreateWebView call replaces them. Both paths run the same steps in order: handleView builds the
 * root view, initData checks connectivity and lets the interface load its data, getURL asks for
 * the address, and initWebView loads it. Back presses and activity results are passed on to the
 * interface.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

/**
 * Platform 基类
 *
 */
public class PlatformBaseWebActivity extends PdPlatformBaseActivity {
    /**
     * Activity handed to every interface callback: the host activity on the in-game path, or this
     * activity once onCreate runs.
     */
    private static Activity mActivity = null;
    private Context mContext = null;
    /**
     * Result of the last connectivity check made in initData.
     */
    private static boolean mNetWorkStatus = false;
    /**
     * Address returned by handleUrl; it keeps its previous value when no interface is set.
     */
    private static String mURL = "";
    private String TAG = "PlatformBaseWebActivity";

    public static final int LANDSCAPE_FULLSCREEN_OLD = 0;
    public static final int LANDSCAPE_FULLSCREEN = 1;
    public static final int LANDSCAPE_HALFSCREEN = 2;


    public static final int TITLE_CLOSE = 3;
    public static final int TITLE_ON_OLD = 0;
    public static final int TITLE_ON = 1;
    public static final int TITLE_OFF = 2;




    /**
     * Root view built by handleUI, attached with setContentView here or with addContentView over
     * the host's content.
     */
    private static View baseView;
    private static WebView mWebView;
    private static WebViewInterface mWebViewInterface;
    //一个flag，表明是否是从游戏内部弹出了webview

    private static Boolean isMyShowInGame = false;

    /**
     * The interface and flag are stored before branching so that onCreate of the started activity
     * finds them; showInGame must be non-null because it is unboxed by the test.
     */
    public static void CreateWebView(Activity activity,WebViewInterface webViewInterface, Boolean showInGame){
        PlatformLog.d( "CreateWebView ->start");
        mWebViewInterface = webViewInterface;
        isMyShowInGame = showInGame;
        if(showInGame){
            HandleWebviewInGame(activity,webViewInterface);
        }else{
            // The intent carries no extras; the new activity reads everything from the static
            // fields.
            Intent intent = new Intent(activity, PlatformBaseWebActivity.class);
            activity.startActivity(intent);
        }
        PlatformLog.d( "CreateWebView ->finish");
    }

    @SuppressLint("ResourceAsColor")
    private static void HandleWebviewInGame(final Activity activity, WebViewInterface webViewInterface){
        if(activity == null){
            PlatformLog.e("CreateWebView addview in Activity ,activity is null");
        }
        else{


            mActivity = activity;
            // Views must be built and attached on the UI thread, so the whole sequence is posted
            // there and CreateWebView returns before it runs.
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    handleView();
                    initData();
                    getURL();
                    initWebView(baseView);
                    // addContentView adds the view on top of the existing content instead of
                    // replacing it, and MATCH_PARENT makes it cover the whole window.
                    activity.addContentView(baseView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.MATCH_PARENT));
                }
            });
        }

    }

    /**
     * onCreate
     */
    protected void onCreate(Bundle savedInstanceState) {
        PlatformLog.d( "CreateWebView  onCreate->start");
        mActivity = this;
        mContext = this;
        mActivity.setVisible(false);
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏TITLE


        super.onCreate(savedInstanceState);
        // Without a prior CreateWebView, for example after the static fields are reset, there is
        // nothing to show, so the activity closes.
        if (null == mWebViewInterface) {
            finish();
            return;
        }
        handleView();
        initData();
        getURL();
        initWebView(baseView);

        setContentView(baseView);
        PlatformLog.d( "CreateWebView  onCreate->finish");

    }




    /**
     * 处理Activity View
     */
    private static void handleView() {
        // With no interface set, baseView keeps whatever it held before.
        if (null != mWebViewInterface) {
            baseView = mWebViewInterface.handleUI(mActivity);
        }

    }


    private static void getURL() {
        if (null != mWebViewInterface) {
            mURL =  mWebViewInterface.handleUrl(mActivity);
        }

    }


    private static void initWebView(View view) {
        // The WebView that loads the page comes from the interface, separately from the root view.
        mWebView = mWebViewInterface.handleWebView(mActivity);
        if (null != mURL && null != mWebView) {
            PlatformLog.d("webview url is " + mURL);
            if(mURL.startsWith("http://")){
                PlatformLog.e("url :" + mURL +"start with http , check forbidden to load");
                if(isMyShowInGame){
                    PlatformLog.e("showinGame flag is true,forbidden ...");
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                        }
                    });
                    return;
                }
            }
            mWebView.loadUrl(mURL);
        }

    }



    /**
     * 初始化数据，区分不同的view分别处理
     */
    private static void initData() {

        // Offline triggers handleExit through doquit, but execution does not stop, so handleData,
        // getURL and initWebView still run afterwards.
        mNetWorkStatus = getNetWorkStatus();
        if(!mNetWorkStatus){
            PlatformLog.d("网络未连接,不做问卷了囧");
            doquit();
        }
        if (null != mWebViewInterface) {
            mWebViewInterface.handleData(mActivity);
        }
    }




    /**
     * 获取当前网络连接状态
     */
    private static boolean getNetWorkStatus(){
        // Starts false, so a missing manager or an empty network list both count as offline.
        boolean netWorkState = false;
        // 获取手机所有连接管理对象
        ConnectivityManager cwjManager = (ConnectivityManager)mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cwjManager != null){
            // 获取网络连接管理的对象
            NetworkInfo[] info = cwjManager.getAllNetworkInfo();
            if (info != null && info.length>0) {
                for (int i = 0; i < info.length; i++) {
                    // A single network in the CONNECTED state is enough to report online.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        netWorkState = true;
                        break;
                    }
                }
            }
        }
        return netWorkState;
    }

    /**
     * 将返回键交给 WebViewInterface 处理
     */
    public void onBackPressed() {
        // super is not called, so the activity closes only if the interface's handler finishes it.
        if(null != mWebViewInterface)
            mWebViewInterface.handleonBackPressed();
    }

    /*
     * 给予界面截获操作权限
     * **/
    public static boolean HandleBackPressedInGame(Activity activity) {
        // Returns true when the key was passed to the interface, telling the host to consume it;
        // otherwise the host should handle back itself.
        boolean res =  false;
        try{
            if(isMyShowInGame){
                PlatformLog.d("在游戏内部打开webview,截获操作");
                // A view with a parent is still attached; once it is removed, back presses fall
                // through to the host.
                if(baseView != null
                        && baseView.getParent() != null
                        && null != mWebViewInterface){
                    mWebViewInterface.handleonBackPressed();
                    res =  true;
                }
            }
        }catch(Exception e){
            PlatformLog.e("HandleBackPressedInGame执行异常");
            PlatformLog.e(e.getMessage());
        }
        return res;
    }


    /**
     * 处理问卷界面返回
     */
    private static void doquit() {

        if (null != mWebViewInterface) {
            mWebViewInterface.handleExit();
        }
    }





    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded after the platform's own handling in super.
        if (null != mWebViewInterface) {
            mWebViewInterface.onActivityResult(requestCode, resultCode, data);
        }
    }
}
