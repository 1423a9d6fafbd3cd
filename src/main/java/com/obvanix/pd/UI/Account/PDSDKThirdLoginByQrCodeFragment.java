/*
 * Shows a dialog with a WebView that loads a third-party login page. The page URL is built from
 * the current game role info and signed with an MD5 digest, and the page's result goes back to the
 * SDK login callback. onCreateView runs initView first, which configures the WebView and registers
 * the JSNotify bridge as "pdActv". It then runs initData, which reads the "login_way" argument,
 * completes mAction, builds mURL through handleUrl and loads it. The page reports back through
 * JSNotify, whose onLoginSuccess parses the JSON result on the UI thread, fires the callback,
 * stores the account and finishes the host activity. handleUrl must run after pdGanmeInfo and
 * mAction are set, because both the query and getMd5Key read them.
 */
package com.obvanix.pd.UI.Account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.DB.PDDBManager;
import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.Base.BaseDialogFragment;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDInfo;
import com.obvanix.pd.tools.PgsOperateUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.SystemUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.utils.SystemUtils.SystemUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebContants;
import com.obvanix.utils.config.PDHttpContants;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/*
  PD三方扫码登录
  
*/
public class PDSDKThirdLoginByQrCodeFragment extends BaseDialogFragment implements View.OnClickListener {
    private Activity mActivity;
    private ImageView mCloseImg, mRefreshImg;
    private Bundle mBundle;
    /**
     * mAction starts as "pd_open_" and initData appends the login way once, so "google" gives
     * "pd_open_google". The result is both the URL's action parameter and the first part of the
     * signed string.
     */
    private String mLoginWay = "", mAction = "pd_open_", mURL = "";
    private WebView mWebView;
    PDGanmeInfo pdGanmeInfo;
    PDInfo mInfo;
    /**
     * Set once per handleUrl call and used both as the "t" parameter and inside the signature, so
     * the two always match for one built URL.
     */
    private Long mTime;
    private String sign_key = "YOUR_SIGN_KEY";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the dialog window from dimension resources on every resume, once the dialog window
        // exists.
        int width = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
        int height = getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View ret = inflater.inflate(ResourcesUtil.getLayout("pd_sdk_dialog_thirdlogin_by_qrcode", mActivity), container, false);
        initView(ret);
        initData();
        initEvent();
        return ret;
    }

    @Override
    protected void initView(View view) {
        mWebView = (WebView) view.findViewById(ResourcesUtil.getId("pd_sdk_captcha_webview"));
        mCloseImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_webview_close_iv"));
        mRefreshImg = (ImageView) view.findViewById(ResourcesUtil.getId("pd_webview_refresh_iv"));
        initWebView();
    }

    /**
     * 绑定事件
     */
    @Override
    protected void initEvent() {
        mCloseImg.setOnClickListener(this);
        mRefreshImg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // If there are no arguments, the getString call throws into the catch below, leaving
        // mLoginWay empty and mAction as plain "pd_open_".
        mBundle = getArguments();
        try {
            mLoginWay = mBundle.getString("login_way", "");
            mAction = mAction + mLoginWay;
            PDLog.d("三方扫码登录页 action:" + mAction);

            pdGanmeInfo = PDManager.getInstance().getPdGameInfo();
            mInfo = PDManager.getInstance().getPdInfo();
            // dismissAllowingStateLoss avoids an exception if state is already saved. handleUrl
            // still runs afterwards, and with null info its first put throws, so it ends with an
            // empty URL.
            if (pdGanmeInfo == null) {
                PDLog.e("userDefined activity can not get info");
                dismissAllowingStateLoss();
            }

        } catch (Exception e) {

        }
        //拼装url
        handleUrl();

        mWebView.loadUrl(mURL);

    }

    private void handleUrl() {
        // The result has the form base + "/html/dispatch/list.html?key=value&...&sign=digest".
        String url = PDHttpContants.getBaseUserWebUrl();
        url += "/html/dispatch/list.html";
        StringBuilder buffer = new StringBuilder(url);

        // A TreeMap keeps keys in sorted order, so transMapToString emits the parameters by name:
        // action, appkey, balance, channelId, country, device, and so on.
        SortedMap<String, Object> map = new TreeMap<>();
        mTime = System.currentTimeMillis();
        String country = LangueManager.getSysCountry(mActivity);
        String langue = LangueManager.getSDKLangue(mActivity);

        try {
            map.put("token", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getToken()));
            map.put("balance", pdGanmeInfo.getBalance());
            map.put("channelId", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getChannelId()));
            map.put("device", SystemUtils.getDeviceId(mActivity));
            // 两次url encode
            map.put("rolename", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRolename()), "UTF-8"), "UTF-8"));
            map.put("userid", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getGameUid()));
            map.put("roleid", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRoleId()));
            map.put("rolelevel", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getRoleLevel()));
            map.put("serverid", PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getServerId()));
            map.put("servername", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getServerName()), "UTF-8"), "UTF-8"));
            map.put("viplevel", pdGanmeInfo.getVipLevel());
            map.put("partyname", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(pdGanmeInfo.getPartyName()), "UTF-8"), "UTF-8"));
            map.put("country", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(country), "UTF-8"), "UTF-8"));
            map.put("lang", URLEncoder.encode(URLEncoder.encode(PDUCUnifiedWebContants.checkEmpty(langue), "UTF-8"), "UTF-8"));
            map.put("t", mTime);
            map.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
            // The ecid parameter is added only when an extended channel id exists; otherwise it is
            // absent rather than empty.
            if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
                map.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
            }
            map.put("action", mAction);

            String tmp_string = transMapToString(map);
            String Md5 = getMd5Key();

            // The sign value covers only the fields hashed in getMd5Key, not the whole query
            // string.
            buffer.append("?").append(tmp_string).append("&").append("sign=").append(Md5);
            mURL = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            mURL = "";
        }
        PDLog.e("三方扫码登录 url:" + url);
    }

    /**
     * Computes a two-level MD5. First balance, channelId, roleId, roleLevel, serverId and vipLevel
     * are joined as strings with no separator and hashed. Then that inner hash is placed between
     * action plus time and game uid plus sign_key, and the whole string is hashed again. For
     * example, action "pd_open_google" and t 1000 give MD5("pd_open_google1000" + inner + uid +
     * sign_key).
     */
    private String getMd5Key() {
        String md5key;
        try {
            String string_tmp = pdGanmeInfo.getBalance() + pdGanmeInfo.getChannelId() + pdGanmeInfo.getRoleId() + pdGanmeInfo.getRoleLevel() + pdGanmeInfo.getServerId() + pdGanmeInfo.getVipLevel();
            String md5key_tmp = SignUtils.stringToMD5(string_tmp);
            md5key = SignUtils.stringToMD5(mAction + mTime + md5key_tmp + pdGanmeInfo.getGameUid() + sign_key);
        } catch (Exception e) {
            e.printStackTrace();
            md5key = "";
        }

        return md5key;
    }

    /**
     * Joins entries as key=value separated by "&", in the map's iteration order, with no trailing
     * "&". A null value becomes empty, so {a=1, b=null} gives "a=1&b=".
     */
    private String transMapToString(Map map) {

        java.util.Map.Entry entry;

        StringBuffer sb = new StringBuffer();

        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
            entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("=").append(null == entry.getValue() ? "" : entry.getValue().toString()).append(iterator.hasNext() ? "&" : "");
        }

        return sb.toString();
    }

    private void initWebView() {
        // JavaScript must be on for the page script to call the pdActv bridge registered at the
        // end of this method.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocusFromTouch();
        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setTextZoom(100);
        mWebView.setHorizontalScrollBarEnabled(false);//不能水平滚动
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);//自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PDLog.d("handleWebView,shouldOverrideUrlLoading:" + url);
                // Returning false lets this WebView load every navigation itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 显示图片
                PDLog.d("handleWebView,onPageFinished:" + url);
                // Turns automatic image loading on once a page finishes, if it was off.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // 控制台信息
                PDLog.d("三方扫码登录 onConsoleMessage:" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        mWebView.freeMemory();
        // Exposes JSNotify to page script as window.pdActv; only its @JavascriptInterface methods
        // are callable from the page.
        mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
    }

    /**
     * Methods called by the login page's script. They run on a WebView background thread, which is
     * why onLoginSuccess posts its work to the UI thread.
     */
    public class JSNotify {
        @JavascriptInterface
        public void onLoginSuccess(final String result) {
            PDLog.d("三方扫码登录 onLoginSuccess");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The expected shape is
                        // {"loginRes":{"status":1,"data":{"token":..,"userid":..}},"openInfo":{"nickname":..}}.
                        // On failure, loginRes carries "info" and optionally "msg". Any missing
                        // required key throws into the outer catch, which reports a failed login.
                        JSONObject postBody = new JSONObject(result);
                        JSONObject loginObj = postBody.getJSONObject("loginRes");
                        int status = loginObj.getInt("status");
                        if (status == 1) {
                            //成功
                            String nickName = postBody.getJSONObject("openInfo").optString("nickname", "");
                            JSONObject dataObj = loginObj.getJSONObject("data");
                            String strToken = dataObj.getString("token");
                            String strUserid = dataObj.getString("userid");

                            if (TextUtils.isEmpty(nickName)) {
                                // An empty nickname falls back to "Player_" plus the user id, such
                                // as "Player_123", and is used as both account_id and nickname.
                                nickName = "Player_" + strUserid;
                            }

                            Bundle bundle = new Bundle();
                            bundle.putString("token", strToken);
                            bundle.putString("userid", strUserid);
                            bundle.putString("account_id", nickName);
                            bundle.putString("nickname", nickName);
                            // Only "google" and "twitter" fire the success callback, with account
                            // types "gp_acc_type" and "tw_acc_type". Any other login way sets no
                            // type and goes straight to finishing the activity.
                            if (mLoginWay.equalsIgnoreCase("google")) {
                                bundle.putString("account_type", "gp_acc_type");
                                //成功
                                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
                            } else if (mLoginWay.equalsIgnoreCase("twitter")) {
                                bundle.putString("account_type", "tw_acc_type");
                                PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_SUCCESS, bundle);
                                //成功
                            }
                            // Exceptions from storing the account locally and binding it are
                            // ignored, so the success already reported stands.
                            try {
                                if (mLoginWay.equalsIgnoreCase("google")) {
                                    if (PDDBManager.getInstance() != null) {
                                        PDDBManager.getInstance().login(nickName, strToken, strUserid, "ACCOUNT", "gp_acc_type");
                                    }
                                    PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, nickName, "gp_acc_type");
                                } else if (mLoginWay.equalsIgnoreCase("twitter")) {
                                    if (PDDBManager.getInstance() != null) {
                                        PDDBManager.getInstance().login(nickName, strToken, strUserid, "ACCOUNT", "tw_acc_type");
                                    }
                                    PgsOperateUtil.getInstance().bindPGS(strUserid, strToken, nickName, "tw_acc_type");
                                }
                            } catch (Exception e) {

                            }
                            // Finishing the host activity closes this dialog along with it.
                            mActivity.finish();

                        } else {
                            //失败
                            int info = loginObj.getInt("info");
                            String msg = loginObj.optString("msg", "");

                            // Turns the server's info code and message into display text before
                            // showing it.
                            String content = PDStringUtils.getServerReturnCode(info, mActivity, msg);
                            PDPopMsg.showMsg(mActivity, content);
                            PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                            mActivity.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        //失败
                        PDReflectResult.callBackLogin(ResultCode.RESULT_CODE_FAIL, new Bundle());
                        mActivity.finish();
                    }

                }
            });
        }

        @JavascriptInterface
        public void exit() {
            PDLog.d("exit :");
            mActivity.finish();
        }

        /**
         * 取消登陆
         */
        @JavascriptInterface
        public void cancel() {
            PDLog.d("cancel :");
            mActivity.finish();
        }

        /**
         * 打开指定链接
         *
         * @param msg
         */
        @JavascriptInterface
        public void webopen(String msg) {
            Intent intent = new Intent();
            PDLog.d("webopen is :" + msg);
            try {
                // 校验是否为合法url
                new URL(msg);
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(msg);
                intent.setData(contentUrl);
                // startActivity throws if no app can handle the URI, and that is caught below as
                // well.
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                PDLog.e("webopen url is not url");
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Close dismisses only the dialog, while the bridge callbacks finish the whole host
        // activity.
        if (v == mCloseImg) {
            dismissAllowingStateLoss();
        } else if (v == mRefreshImg) {
            // Reload requests the current page again with the same signed URL and time, because
            // handleUrl is not run again.
            mWebView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases it, so it must not be touched after this point.
        mWebView.removeAllViews();
        mWebView.destroy();

    }
}
