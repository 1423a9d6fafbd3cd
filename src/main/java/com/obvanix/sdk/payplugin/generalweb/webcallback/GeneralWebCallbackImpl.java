/*
 * Drives a payment page shown in a WebView. handleUI stores the host activity, applies the
 * portrait lock and inflates the layout by resource name. handleWebView then configures the
 * WebView found there. handleUrl builds the page address from a Base64-encoded, URL-encoded JSON
 * of order, app, game and user data. The page reports back through the JSNotify bridge, and each
 * success, failure or close path sends one PDPayCallback result code and then finishes the
 * activity. mActivity, mContext, mWebView and mRefash_iv are set only in handleUI, so
 * handleWebView, the chrome client and the bridge need it to have run first.
 */
package com.obvanix.sdk.payplugin.generalweb.webcallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDBase64Utils;
import com.obvanix.utils.PDUtils.PDGameInfoCacheUtils;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.config.PDPayItem;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class GeneralWebCallbackImpl implements PDUCUnifiedWebViewInterface {
    private Activity mActivity = null;
    /**
     * Set by the constructors and used only for the language and device id lookups in
     * getPayInfoData. mActivity, set in handleUI, is the one that starts intents and gets
     * finished.
     */
    private Activity mPaymentActivity = null;
    private View mView;
    private TextView mBack2Game_et;
    private ImageView mRefash_iv;

    private WebView mWebView;

    private Context mContext = null;
    /**
     * Request codes passed to startActivityForResult: 1 for the single-Uri chooser callback, 2 for
     * the Uri[] callback.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Stores whichever file-chooser callback the WebView handed over when a chooser was last
     * opened.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private PDPayItem mPdPayItem;
    private String mPortraitFlag="0";


    /**
     * Leaves mPortraitFlag at "0", so a callback built this way never locks orientation.
     */
    public GeneralWebCallbackImpl(Activity activity, PDPayItem pdpayItem) {
        mPaymentActivity = activity;
        mPdPayItem = pdpayItem;
    }

    public GeneralWebCallbackImpl(Activity activity, PDPayItem pdpayItem , String portraitFlag) {
        mPaymentActivity = activity;
        mPdPayItem = pdpayItem;
        mPortraitFlag = portraitFlag;

    }

    //因为android版本的不同 里面的参数不通用
    public WebChromeClient webBluePayChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            // At 90 percent or more the refresh icon is shown and the button enabled. Below that
            // the close icon is shown and the button disabled, so at 89 a tap cannot start a
            // reload. The icons are looked up by drawable name in the app's package.
            if (progress >= 90) {
                mRefash_iv.setEnabled(true);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_sdk_webview_refash", "drawable",
                        mContext.getPackageName()));
            } else {
                mRefash_iv.setEnabled(false);
                mRefash_iv.setImageResource(mContext.getResources().getIdentifier("pd_sdk_webview_close", "drawable",
                        mContext.getPackageName()));
            }
        }

        // For Android < 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // These overloads carry no @Override and all funnel into openFileChooserImpl. The
            // accept type and capture hints are ignored, and the request is always for images.
            openFileChooserImpl(valueCallback);
        }

        // For Android  >= 3.0
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooserImpl(valueCallback);
        }

        //For Android  >= 4.1
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserImpl(valueCallback);
        }

        // For Android >= 5.0
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client has taken the file path callback.
            onenFileChooseImpleForAndroid(filePathCallback);
            return true;
        }

        private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // The chooser result is delivered to mActivity under request code 1.
            mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        @SuppressLint("NewApi")
        private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCalbacks) {
            mUploadMessageForAndroid5 = filePathCalbacks;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");
            // Wraps the image GET_CONTENT intent in an explicit ACTION_CHOOSER titled "Image
            // Chooser". The result returns to mActivity under request code 2.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            mActivity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
        }
    };

    /**
     * html5 js调用app接口
     */
    public class JSNotify {
        /**
         * 点击X按钮
         */
        @JavascriptInterface
        public void onCallPaymentClose() {
            // Takes the same path as the exit text: cancel is reported, then the activity
            // finishes.
            handleOnBackPressed();
        }

        /**
         * 支付成功
         */
        @JavascriptInterface
        public void onCallPaymentSuccess() {
            // Success is reported with an empty description, which handleSuccess does not use, and
            // then the page closes.
            handleSuccess("");
            handleExit();
        }

        /**
         * 支付失败
         */
        @JavascriptInterface
        public void onCallPaymentFail() {
            // Failure is reported before the page closes, so the result code is sent even though
            // the activity is finishing.
            handleFailed();
            handleExit();
        }

        /**
         * webview打开链接
         *
         * @param url
         */
        @JavascriptInterface
        public void gotoUrl(String url) {
            Intent intent = new Intent();
            PDLog.d("webopen is :" + url);
            // Constructing a java.net.URL first throws for a string with no protocol that Java
            // recognises, such as a bare relative path. Only strings that pass are sent to
            // ACTION_VIEW. That failure, or an exception from startActivity, lands in the catch
            // and is only logged.
            try {
                // 校验是否为合法的URL
                new URL(url);
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("webopen url is not url");
            }
        }

        /**
         * 调用该接口，将在Toast中显示msg的内容
         *
         * @param msg
         */
        @JavascriptInterface
        public void ShowToast(final String msg) {
            // Bridge methods are called off the UI thread, so the toast is posted with
            // runOnUiThread. Nothing is shown while mActivity is still null.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Builds the data query value. The fields are collected into a JSON object, serialized,
     * Base64-encoded from its default-charset bytes and then URL-encoded, because Base64 output
     * can contain '+', '/' and '='. On any exception the trace is printed and the empty initial
     * value is returned.
     */
    private String getPayInfoData(PDPayItem pdpayItem) {
        JSONObject jsonObject = new JSONObject();
        String encodeStr = "";
        try {
            //当前时间
            jsonObject.put("timestamp", Long.toString(System.currentTimeMillis()));


            jsonObject.put("appKey", PDAppInfoUtils.getInstance().getPDAppKey());
            jsonObject.put("productId", pdpayItem.getGoodsRegisterId());//注册的商品id

            jsonObject.put("transactionId", pdpayItem.getCallbackInfo());//cpRequestNo

            jsonObject.put("promotionId", PDAppInfoUtils.getInstance().getPDChannelId());
            jsonObject.put("goodsId", pdpayItem.getGoodsId());


            jsonObject.put("propsName", pdpayItem.getGoodsName());


            // Price is fixed to two decimals with half-up rounding, so 1.5 becomes "1.50".
            jsonObject.put("price", new BigDecimal(pdpayItem.getGoodsPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

            jsonObject.put("customerId", PDGameInfoCacheUtils.getInstance().getGameUid());
            jsonObject.put("sign", pdpayItem.getServerSign());//游戏服务器生成的签名

            jsonObject.put("roleId", PDGameInfoCacheUtils.getInstance().getRoleId());
            jsonObject.put("serverId", PDGameInfoCacheUtils.getInstance().getServerId());

            jsonObject.put("isdebug", PDAppInfoUtils.getInstance().getPDDebugFlag());
            jsonObject.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
            jsonObject.put("lang", LangueManager.getSDKLangue(mPaymentActivity));
            jsonObject.put("pd_device_id", SystemUtils.getDeviceId(mPaymentActivity));
            String token = SPUtils.getUserInfoSP("token");
            // A missing saved token is sent as an empty string, so the token key is always present
            // in the JSON.
            if (TextUtils.isEmpty(token)) {
                token = "";
            }
            jsonObject.put("token", token);
            String url = jsonObject.toString();
            //进行base64编码
            String base64Str = PDBase64Utils.encode(url.getBytes());
            encodeStr = URLEncoder.encode(base64Str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    @Override
    public String handleUrl(Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(PDHttpContants.getPluginPayDomain(PDHttpContants.PAYMENT_PLUGIN_SELELCT_URL, PDAppInfoUtils.getInstance().getPDAppKey(), PDAppInfoUtils.getInstance().getPDExChannelId()));
        // The r parameter appends the current time in milliseconds, so each call produces a
        // different URL even for the same order.
        stringBuilder.append("?data=").append(getPayInfoData(mPdPayItem)).append("&r=").append(System.currentTimeMillis());
        return stringBuilder.toString();
    }

    /**
     * 加载支付页面布局，并查找相应的控件
     *
     * @param activity activity注入
     */
    @Override
    public View handleUI(Activity activity) {
        mActivity = activity;
        // Only exactly "1" forces portrait. Any other flag leaves the activity's orientation as it
        // was.
        if (!TextUtils.isEmpty(mPortraitFlag) && mPortraitFlag.equals("1")) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Layout and view ids are resolved by name through getIdentifier against the application
        // package. A name that is not found resolves to 0, and the inflate or lookup then fails.
        mContext = activity.getApplicationContext();
        mView = View.inflate(mActivity, mContext.getResources().getIdentifier("pd_sdk_dialog_user_center_webview", "layout", mContext.getPackageName()), null);
        mWebView = (WebView) mView.findViewById(mContext.getResources().getIdentifier("pd_sdk_user_center_webview", "id", mContext.getPackageName()));
        mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
        mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
        // The exit text behaves like a back press: it reports cancel and then finishes.
        mBack2Game_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleOnBackPressed();
            }
        });
        return mView;
    }

    @Override
    public void handleData(Activity activity) {

    }

    /**
     * @param activity
     * @return 注入 WebView对象
     */
    @Override
    public WebView handleWebView(Activity activity) {

        // JavaScript must be on for the page itself and for the ZlPaymentWebCall bridge added
        // below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (mRefash_iv != null) {
            // A tap on the icon reloads the current page. The chrome client keeps the icon
            // disabled until loading reaches 90 percent.
            mRefash_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mWebView.reload();
                }
            });
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        // Single-column layout, a wide viewport and overview mode fit the page to the screen
        // width. Zoom is switched off above.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);//开启缓存相关
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading the URL itself. URLs matching one
                // of three external-app prefixes are handed to ACTION_VIEW. If no app can take
                // them, startActivity throws, flag stays false and the WebView loads the link
                // instead. Every other URL returns false and loads normally in the page.
                boolean flag = false;
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        flag = true;
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装支付宝，采用wbview登陆的模式支付");
                        flag = false;
                    }
                } else if (url.startsWith("grab:") || url.startsWith("grab")) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        flag = true;
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装grab");
                        flag = false;
                    }
                } else if (url.startsWith("gcash://")) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url)));
                        flag = true;
                    } catch (Exception e) {
                        PDLog.e("玩家没有安装grab");
                        flag = false;
                    }
                }
                return flag;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns automatic image loading back on after a page finishes if it was off. When
                // the setting is already on, nothing changes.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

        });

        // The chrome client supplies the progress-driven refresh button and the image file
        // chooser.
        mWebView.setWebChromeClient(webBluePayChromeClient);
        mWebView.freeMemory();
        // The page calls the bridge as window.ZlPaymentWebCall.name(). Only the
        // @JavascriptInterface methods of JSNotify are reachable from script.
        mWebView.addJavascriptInterface(new JSNotify(), "ZlPaymentWebCall");
        return mWebView;

    }

    @Override
    public void handleSuccess(String paydesc) {
        // The description argument is not used; only the success code is passed on.
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_SUCCESS);
    }

    @Override
    public void handleCancel() {
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_CANCEL);
    }

    @Override
    public void handleFailed() {
        PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
    }

    @Override
    public void handleOnBackPressed() {
        // Cancel is reported before the activity finishes. This path also serves the page's close
        // call and the exit text.
        handleCancel();
        handleExit();
    }

    /**
     * 支付页面退出接口。用于支付完成后退出，或者支付取消
     */
    @Override
    public void handleExit() {
        // mActivity is null until handleUI runs, and in that case there is nothing to finish.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
