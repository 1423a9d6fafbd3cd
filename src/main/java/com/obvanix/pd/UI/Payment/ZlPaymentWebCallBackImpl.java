/*
 * Builds a web page where the user picks a payment plugin, then hands the current order to that
 * plugin. The host calls handleUI to inflate the layout and find the WebView, then handleWebView
 * to configure it and expose JSNotify to page script, and loads the address from handleUrl, built
 * from the pay item and the plugin map keys. Page script calls back through JSNotify, which either
 * reports a result through PDPayCallback or starts the chosen plugin's doPay. It then finishes the
 * hosting activity. handleUI must run before handleWebView, because mWebView and mActivity are
 * assigned there.
 */
package com.obvanix.pd.UI.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.pd.PDManager;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.CallBack.PDPaymentResultCode;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDPayPluginInterface;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDBase64Utils;
import com.obvanix.utils.PDUtils.PDGameInfoCacheUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCUnifiedWebViewInterface;
import com.obvanix.utils.config.PDHttpContants;
import com.obvanix.utils.config.PDPayItem;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * plugins pay use
 */
public class ZlPaymentWebCallBackImpl implements PDUCUnifiedWebViewInterface{
	
	/**
	 * The activity given to handleUI. It hosts the page, launches the SMS and file-chooser
	 * intents, and is the one finished by handleExit; while it is null, handleExit does nothing.
	 */
	private Activity mActivity  = null;
	/**
	 * Set at construction and passed to the chosen plugin's doPay. It stays separate from
	 * mActivity, which is finished right after doPay is called.
	 */
	private Activity mPaymentActivity = null;
	private Context mContext = null;
	
	private PDPayItem mPdPayItem;
	private View mView;
	private WebView mWebView;

	/**
	 * Keys are plugin names, joined into the paymentPlugins query parameter. Every value receives
	 * the forwarded activity results.
	 */
	private Map<String, PDPayPluginInterface> mPDPayPluginInterfaceMaps;
	
    public static final int FILECHOOSER_RESULTCODE=1;
    /**
     * Held so the picked image can be delivered later; the page waits until this callback is
     * invoked.
     */
    private ValueCallback<Uri> mUploadMessage;
    
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;  
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;  
    
	public ZlPaymentWebCallBackImpl(Activity paymentActivity, PDPayItem pdPayItem,
			Map<String, PDPayPluginInterface> pDPayPluginInterfaceMaps) {
		mPaymentActivity = paymentActivity;
		mPdPayItem = pdPayItem;
		mPDPayPluginInterfaceMaps = pDPayPluginInterfaceMaps;
	}

	@Override
	public void handleData(Activity activity) {
		
	}

	/**
	 * Collects order, app and game-session fields into one JSON object and Base64-encodes its
	 * bytes. The price is rounded half up to a whole number, so 12.5 is sent as 13 and 12.4 as 12.
	 * Any exception, such as a price BigDecimal cannot parse, makes the whole result an empty
	 * string, so the URL still builds with an empty data value.
	 */
	private String  getPayInfoData(PDPayItem pdPayItem) {
		String ret = "";
		JSONObject jObject = new JSONObject();
		try {
			// timestamp
			jObject.put("timestamp", Long.toString(System.currentTimeMillis()));

			// appkey
			jObject.put("appKey",
					PDAppInfoUtils.getInstance().getPDAppKey());

			// productId
			jObject.put("productId", pdPayItem.getGoodsRegisterId());

			// transactionId
			jObject.put("transactionId", pdPayItem.getCallbackInfo());

			// promotionid
			String promotionid = PDAppInfoUtils.getInstance()
					.getPDChannelId();
			jObject.put("promotionId", promotionid);

			// goodsId
			jObject.put("goodsId", pdPayItem.getGoodsId());

			// propsName
			jObject.put("propsName", pdPayItem.getGoodsName());

			// price
			jObject.put("price", new BigDecimal(pdPayItem.getGoodsPrice())
					.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
			// customerId
			jObject.put("customerId", PDGameInfoCacheUtils.getInstance().getGameUid());

			// sign
			jObject.put("sign",  pdPayItem.getServerSign());

			// roleId
			jObject.put("roleId", PDGameInfoCacheUtils.getInstance().getRoleId());

			// serverId
			jObject.put("serverId", PDGameInfoCacheUtils.getInstance().getServerId());

			// isdebug
			String isdebug = String.valueOf(PDAppInfoUtils.getInstance().getPDDebugFlag());
			jObject.put("isdebug", isdebug);

			// ecid
			String ecid = PDAppInfoUtils.getInstance()
					.getPDExChannelId();
			jObject.put("ecid", ecid);

			ret = PDBase64Utils.encode(jObject.toString().getBytes());
			// Base64 output can contain '+', '/' and '=', which are reserved in a query string,
			// hence URL-encoding it for the data parameter.
			ret = URLEncoder.encode(ret, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			ret = "";
		}

		return ret;
	}
	/**
	 * Produces base?action=page&data=<encoded JSON>&paymentPlugins=<names>. The plugin order
	 * follows the map's key iteration order.
	 */
	@Override
	public String handleUrl(Activity activity) {
		StringBuilder strBuilder = new StringBuilder();

		// URL base
		strBuilder.append(PDHttpContants.getPluginPayDomain(
				PDHttpContants.PAYMENT_PLUGIN_SELELCT_URL, PDAppInfoUtils
						.getInstance().getPDAppKey(), PDAppInfoUtils
						.getInstance().getPDExChannelId()));
		strBuilder.append("?action=").append("page");
		strBuilder.append("&data=").append(getPayInfoData(mPdPayItem));

		// 根据配置拼接的支付方式字符串
		StringBuffer strPluginsBuffers = new StringBuffer();
		// A comma goes only between names, so keys "a" and "b" give "a,b", and an empty map gives
		// an empty paymentPlugins value.
		for (String key : mPDPayPluginInterfaceMaps.keySet()) {
			if (strPluginsBuffers.length() != 0) {
				strPluginsBuffers.append(",");
			}

			strPluginsBuffers.append(key);
		}
		strBuilder.append("&paymentPlugins=").append(
				strPluginsBuffers.toString());
		return strBuilder.toString();
	}

	/**
	 * The layout and view id are looked up by name at runtime, so both must exist in the host
	 * app's resources. getIdentifier returns 0 when a name is not found.
	 */
	@Override
	public View handleUI(Activity activity) {

		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		int resid;

		// viewid
		resid = mContext
				.getResources()
				.getIdentifier(
						"pduc_unified_webview_activity",
						"layout",
						mContext.getPackageName());
		mView = View.inflate(mContext,resid, null);
		
		// websetid
		resid = mContext
				.getResources()
				.getIdentifier(
						"pduc_unified_webview",
						"id",
						mContext.getPackageName());
		mWebView = (WebView) mView.findViewById(resid);

		return mView;
	}

	@Override
	public WebView handleWebView(Activity activity) {
		// Relies on handleUI having already set mWebView.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);// 必须
		mWebView.requestFocusFromTouch();// 支持获取手势焦点，输入用户名、密码或其他

        mWebView.getSettings().setSupportZoom(false);// 缩放
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应屏幕
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
        
        // Every load skips the cache and fetches the page again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
        mWebView.setWebViewClient(new WebViewClient() {
        	
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				// URLs starting with "sms" go to the system messaging app through ACTION_SENDTO.
				// Returning true keeps the WebView from trying to load them; all other URLs get
				// the default handling.
				if (url.startsWith("sms")) {
					Uri smsToUri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					mActivity.startActivity(intent);
					return true;
				}
				else{
					PDLog.d("bluepay url is :" + url);
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns automatic image loading back on once a page has finished, if anything had
				// switched it off.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}

        });
        
        mWebView.setWebChromeClient(ZlWebChromeClient);
        mWebView.freeMemory();
        
        // Page script reaches JSNotify as window.ZlPaymentWebCall. Only its @JavascriptInterface
        // methods are callable.
        mWebView.addJavascriptInterface(new JSNotify(), "ZlPaymentWebCall");
		return mWebView;
	}

	@Override
	public void handleSuccess(String msg) {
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
		// Cancel is reported before the activity finishes, so the caller gets a result even when
		// the user simply leaves the page.
		handleCancel();
		handleExit();
	}

	@Override
	public void handleExit() {
		if (null != mActivity) {
			mActivity.finish();
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Every plugin receives every result, whatever the request code, so each plugin has to
		// ignore codes it did not start.
		for (String key : mPDPayPluginInterfaceMaps.keySet()) {
			PDPayPluginInterface oneInterface = mPDPayPluginInterfaceMaps.get(key);
			oneInterface.onActivityResult(mActivity, requestCode, resultCode, data);
		}
	}

	/**
	 * WebView calls these methods on its own background thread, not the UI thread. Every method
	 * ends by finishing mActivity.
	 */
	public class JSNotify {

		@JavascriptInterface
		public void onCallPaymentSelected(final String paymentPlugin, String remark) {
			// A missing or empty plugin name, or one PDManager cannot resolve, is reported as a
			// failure with no payment attempt.
			if (paymentPlugin == null || paymentPlugin.length() < 1) {
				PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
			} else {
				PDPayPluginInterface t_interface = PDManager.getInstance().getPayPluginInInterface(paymentPlugin);
				if (t_interface == null) {
					PDPayCallback.callBackPay(PDPaymentResultCode.RESULT_CODE_FAIL);
				} else {
					// The plugin receives the order under "pdpayItem" and the page's remark string
					// under "pdpayextendparams".
					Bundle bundle = new Bundle(); 
					bundle.putSerializable("pdpayItem", mPdPayItem);
					bundle.putSerializable("pdpayextendparams", remark);
					t_interface.doPay(mPaymentActivity, bundle);
				}
			}
			// Runs in every branch, so the selection page closes even after a plugin's doPay has
			// been started on mPaymentActivity.
			handleExit();
		}

		@JavascriptInterface
		public void onCallPaymentClose() {
			handleOnBackPressed();
		}

		@JavascriptInterface
		public void onCallPaymentSuccess() {
			handleSuccess("");
			handleExit();
		}

		@JavascriptInterface
		public void onCallPaymentFail() {
			handleFailed();
			handleExit();
		}
	}
	
	
	/**
	 * All three openFileChooser overloads lead to one image picker for the single-Uri callback,
	 * and onShowFileChooser leads to the Uri-array one. Returning true from onShowFileChooser
	 * tells WebView that filePathCallback will be answered later. The picker's result returns to
	 * mActivity under request code 1 or 2.
	 */
	public WebChromeClient ZlWebChromeClient = new WebChromeClient() {

		// Legacy file chooser callbacks
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}

		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}

		// Opens an image picker for the single-Uri callback
		private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		// Opens an image picker for the Uri-array callback
		private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
			mUploadMessageForAndroid5 = filePathCallback;

			Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
			contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
			contentSelectionIntent.setType("image/*");

			// Wraps the image request in a system chooser titled "Image Chooser", so the user can
			// pick which app supplies the file.
			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

			mActivity.startActivityForResult(chooserIntent,FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
		}

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};
}
