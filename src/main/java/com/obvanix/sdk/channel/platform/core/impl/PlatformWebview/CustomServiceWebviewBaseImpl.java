/*
 * Shows a customer-service web page inside an activity and bridges that page back to the SDK. The
 * methods depend on each other in order: handleUI stores the activity and inflates the layout,
 * handleData loads the platform config and game info, handleUrl builds the page address from those
 * fields, and handleWebView configures mWebView and installs link routing, progress handling and a
 * JavaScript bridge named pd. Bridge calls from the page finish the activity and start account
 * binding, open the customer-service channel or launch an external viewer. File uploads keep the
 * WebView's callback in a field until onActivityResult is forwarded here.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.sdk.channel.platform.PlatformChannel;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URL;
import java.net.URLEncoder;

/**
 * 客服界面
 * 
 *
 */
public class CustomServiceWebviewBaseImpl implements WebViewInterface {

	private View mView;
	private WebView mWebView;
	private ImageView mExitImageView, mRefash_iv, mBackImageView;
	private GridView mGrideView;
	private FrameLayout mFrameLayout;
	private RelativeLayout mMainRelativeLayout;
	private TextView mBack2Game_et;
	private TextView mLoadingTextView;
	private LinearLayout mWebviewLoading;
	private ChannelGameInfo mGameInifo;
	private PlatformConfig myPlatformConfig;

	private Activity mActivity = null;
	private Context mContext = null;
	private String mURL = "";
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean canCallback_flag = true;
	/**
	 * Pending upload callback for the openFileChooser path; set when the chooser starts, then
	 * answered and cleared in onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Same role for the onShowFileChooser path, whose callback takes an array of URIs.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell which
	 * pending callback a result belongs to.
	 */
	public final static int FILECHOOSER_RESULTCODE = 1;
	public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	/**
	 * Keys handed to PlatformChannel.doBindGuest to select the binding target; each bind bridge
	 * method below passes one of them.
	 */
	public static class Bind_type {
		public static final String KEY_BIND_QQ = "bind_qq";
		public static final String KEY_BIND_WEIBO = "bind_weibo";
		public static final String KEY_BIND_WECHAT = "bind_wechat";
		public static final String KEY_BIND_GUEST_TYPE = "bind_guest_type";
		
		public static final String KEY_BIND_FB = "bind_fb";
		public static final String KEY_BIND_TWITTER = "bind_twitter";
		public static final String KEY_BIND_GOOGLE = "bind_google";
		public static final String KEY_BIND_LINE = "bind_line";
		public static final String KEY_BIND_NAVAER = "bind_naver";
		public static final String KEY_BIND_VTC = "bind_vtc";

		public static final String KEY_BIND_VIKI = "bind_viki";
		public static final String KEY_BIND_INS = "bind_ins";
		
		public static final String KEY_BIND_ACCOUNT = "bind_account";
	}

	// call back->JS
	public class JSNotify {

		/**
		 * The page calls these as pd.name(...); WebView runs them on its own background thread,
		 * not the UI thread. cancel reports a cancel and then finishes the activity.
		 */
		@JavascriptInterface
		public void cancel() {
			handleCancel();
			handleExit();
		}

		/**
		 * The page may call commit with or without an argument; this form reports an empty string.
		 */
		@JavascriptInterface
		public void commit() {
			handleSuccess("");
			handleExit();
		}

		@JavascriptInterface
		public void openim() {
			// Moved to the UI thread because bridge methods arrive on a WebView thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformChannel.callCustomerService(mActivity);
				}
			});
		}

		@JavascriptInterface
		public void commit(String e) {
			handleSuccess(e);
			handleExit();
		}

		@JavascriptInterface
		public void webopen(String string) {
			Intent i = new Intent();
			PlatformLog.d("webopen is :" + string);
			// Constructing a URL rejects strings without a known protocol, such as a bare word,
			// before the address goes to an external ACTION_VIEW handler; that failure and a
			// missing handler are both only logged.
			try {
				// 验证是URL
				new URL(string);
				i.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(string);
				i.setData(content_url);
				mActivity.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("webopen url is not url");
			}
		}

		/**
		 * 绑定QQ
		 */
		@JavascriptInterface
		public void bindQQ() {
			// Each bind method finishes this screen first and then starts binding with the same
			// activity; finish only schedules the close, so mActivity still serves as a context
			// here.
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_QQ);
		}

		/**
		 * 绑定微信
		 */
		@JavascriptInterface
		public void bindWechat() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WECHAT);
		}

		/**
		 * 绑定微博
		 */
		@JavascriptInterface
		public void bindWeibo() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WEIBO);
		}
		// 第三方登录
		@JavascriptInterface
		public void bindFacebook() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_FB);
		}
		
		@JavascriptInterface
		public void bindTwitter() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_TWITTER);
		}
		
		@JavascriptInterface
		public void bindGoogle() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_GOOGLE);
		}
		
		@JavascriptInterface
		public void bindLine() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_LINE);
		}
		
		@JavascriptInterface
		public void bindNaver() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_NAVAER);
		}
		
		//viki
		@JavascriptInterface
		public void bindVk() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_VIKI);
		}
		
		//ins
		@JavascriptInterface
		public void bindInstagram() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_INS);
		}
	}

	/**
	 * Builds the page address from fields set earlier: it reads mActivity and mContext, not its
	 * argument, so handleUI and handleData must have run first. Example: base URL B and profile
	 * key K give B/passport/K?action=faq followed by &name=value pairs.
	 */
	public String handleUrl(Activity activity) {
		String url = UrlParser.getInstance().getCustomerServiceWebUrl();
		String reg = "/passport/" + UrlParser.getInstance().getprofilekey();
		reg = reg + "?action=faq";
		// 添加语言，网络运营商，客户端类型，
		String country = LangueManager.getSysCountry(mActivity);
		String langue = LangueManager.getSDKLangue(mActivity);
		StringBuffer stringBuffer = new StringBuffer(url);
		stringBuffer.append(reg);

		// Any exception while appending, such as an encoding failure or a null config, finishes
		// the activity and makes the method return an empty string.
		try {

			// 用户ID
			String cs_name = InstanceCore.getPd_uid();
			// Most values pass through PDWebContants.checkEmpty and go in unencoded; servername,
			// gamename and partyname are URL-encoded twice, so a space becomes + and then %2B and
			// the server must decode twice; lang is encoded once; balance and viplevel are
			// appended as returned.
			stringBuffer.append("&").append("userid=")
					.append(PDWebContants.checkEmpty(cs_name));
			// 设备ID
			stringBuffer.append("&").append("device=")
					.append(PDWebContants.checkEmpty(myPlatformConfig.getDeviceId()));
			// token
			stringBuffer.append("&").append("token=")
					.append(PDWebContants.checkEmpty(InstanceCore.getPd_token()));
			// 联合发行渠道ID
			stringBuffer.append("&").append("channelId=")
					.append(PDWebContants.checkEmpty(myPlatformConfig.getChannelId()));
			// 角色ID
			stringBuffer.append("&").append("roleid=")
					.append(PDWebContants.checkEmpty(mGameInifo.getRoleId()));
			// 角色等级
			stringBuffer.append("&").append("rolelevel=")
					.append(PDWebContants.checkEmpty(mGameInifo.getRoleLevel()));
			// 服务器id
			stringBuffer.append("&").append("serverid=")
					.append(PDWebContants.checkEmpty(mGameInifo.getServerId()));
			// 服务器名称
			stringBuffer.append("&").append("servername=")
					.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getServerName()), "UTF-8"),"UTF-8"));
			// 游戏名
			stringBuffer.append("&").append("gamename=")
					.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getGameName()), "UTF-8"),"UTF-8"));
			// 当前虚拟币账户余额
			stringBuffer.append("&").append("balance=")
					.append(mGameInifo.getBalance());
			// 角色所属帮派
			stringBuffer.append("&").append("partyname=")
					.append(URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo.getPartyName()), "UTF-8"),"UTF-8"));
			// vip 等级
			stringBuffer.append("&").append("viplevel=")
					.append(mGameInifo.getVipLevel());
			// 操作系统
			stringBuffer.append("&").append("operationSystem=")
					.append(PDWebContants.checkEmpty(myPlatformConfig.getPhoneSystem()));
			// 手机设备型号
			stringBuffer.append("&").append("mobileClass=")
					.append(PDWebContants.checkEmpty(myPlatformConfig.getPhoneModel()));
			// 语言国家
			stringBuffer.append("&").append("country=")
					.append(PDWebContants.checkEmpty(country));
			// sdk 语言
			stringBuffer.append("&").append("lang=")
					.append(URLEncoder.encode(PDWebContants.checkEmpty(langue), "UTF-8"));
			// 网络类型
			stringBuffer.append("&").append("connectionType=")
					.append(SystemUtils.getNetState(mContext));
			
			// ecid
			if (myPlatformConfig.getChannelId().equals("1000000002")
					&& !TextUtils.isEmpty(PlatformConfig
							.getChannelParam("ecid"))) {

				// ecid is added only when the channel id is exactly 1000000002 and the channel
				// parameter ecid is non-empty.
				stringBuffer.append("&").append("ecid=")
						.append(PlatformConfig.getChannelParam("ecid"));

			}

		} catch (Exception e) {
			e.printStackTrace();
			handleExit();
			return "";
		}
		return stringBuffer.toString();
	}

	/**
	 * Stores the activity as both mActivity and mContext and inflates the layout; every later
	 * method relies on these fields. Layout and view ids are looked up by name at run time, so
	 * pd_question_activity, pd_question_webView, pd_webview_refash_iv and pd_webview_exit_tv must
	 * exist in the host package.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public View handleUI(Activity activity) {
		mContext = activity;
		mActivity = activity;

		ResourcesUtil.init(activity);

		mView = View.inflate(
				mContext,
				mContext.getResources().getIdentifier("pd_question_activity",
						"layout", mContext.getPackageName()), null);
		mWebView = (WebView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_question_webView", "id",
						mContext.getPackageName()));
		mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_webview_refash_iv", "id",
						mContext.getPackageName()));
		mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_webview_exit_tv", "id",
						mContext.getPackageName()));
		// The back-to-game text acts like the back key: report cancel, then finish.
		mBack2Game_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleonBackPressed();
			}
		});
		
		return mView;
	}

	/**
	 * Loads the config and game info that handleUrl reads.
	 */
	public void handleData(Activity activity) {
		myPlatformConfig = InstanceCore.getConfig();
		// handleExit only asks the activity to finish and this method carries on, so with a null
		// config handleUrl later falls into its catch and returns an empty string.
		if (myPlatformConfig == null) {
			PlatformLog.e("question activity can not get config");
			handleExit();
		}

		try {
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh ChannelGameInfo replaces a missing one, so the getters in handleUrl still have
		// an object to call.
		if (mGameInifo == null) {
			PlatformLog.e("question activity can not get gameinfo!");
			mGameInifo = new ChannelGameInfo();
		}

	}

	/**
	 * Configures the mWebView inflated by handleUI, so it must follow that call, and returns the
	 * same instance.
	 */
	@SuppressWarnings("deprecation")
	public WebView handleWebView(Activity mActivity) {

		// The refresh icon reloads the current page; onProgressChanged keeps it disabled until
		// loading reaches 90 percent.
		if (mRefash_iv != null) {
			mRefash_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mWebView.reload();
				}
			});
		}
		// JavaScript must be on for the pd bridge and the page's own scripts to run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(
				LayoutAlgorithm.SINGLE_COLUMN);

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// LOAD_NO_CACHE makes each load fetch the page afresh instead of reading the cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {

			// Links whose host matches the customer-service host stay in the WebView (false); any
			// other link goes to an external ACTION_VIEW handler, and true stops the WebView from
			// loading it even when no handler exists.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isCustomerServiceUrl(url)) {
					return false;
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					PlatformLog.e("can not open url outside webview");
				}
				return true;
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
		// Exposes JSNotify to page scripts as window.pd; only its methods marked
		// @JavascriptInterface can be called.
		mWebView.addJavascriptInterface(new JSNotify(), "pd");
		return mWebView;
	}

	private boolean isCustomerServiceUrl(String url) {
		try {
			String baseHost = Uri.parse(UrlParser.getInstance().getCustomerServiceWebUrl()).getHost();
			String targetHost = Uri.parse(url).getHost();
			return !TextUtils.isEmpty(baseHost) && baseHost.equalsIgnoreCase(targetHost);
		} catch (Exception e) {
			return false;
		}
	}

	public void handleSuccess(final String e) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {


			}
		});
	}

	public void handleCancel() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			
			}
		});

	}

	public void handleFailed() {

		Runnable subRunnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		mActivity.runOnUiThread(subRunnable);
	}

	public void handleonBackPressed() {
		handleCancel();
		handleExit();
	}

	/**
	 * Does nothing until handleUI has stored the activity.
	 */
	public void handleExit() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/** 解密部分 */
	private String decode(String string, byte key) {
		// With a non-zero key each UTF-8 byte is XORed with the key, so applying the same key
		// twice restores the input, for example 0x41 ^ 0x21 = 0x60 and back; key 0 returns the
		// string unchanged and an encoding failure returns null.
		byte[] b = null;

		if (key != 0) {
			try {
				b = string.getBytes("UTF-8");
				for (int i = 0; i < b.length; i++) {
					b[i] = (byte) (b[i] ^ key);
				}
				string = new String(b);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("get string utf-8 decode error");
				string = null;
			}
		}
		return string;
	}

	/**
	 * Drives the refresh icon from load progress and routes both WebView file-chooser entry points
	 * to the picker methods of this class.
	 */
	public WebChromeClient webChromeClient = new WebChromeClient() {

		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 90 percent or more the icon shows the refresh drawable and is clickable; below
			// that it shows the close drawable and ignores clicks.
			if (newProgress >= 90) {
				mRefash_iv.setEnabled(true);
				mRefash_iv.setImageResource(mContext.getResources()
						.getIdentifier("pd_platform_webview_refash",
								"drawable", mContext.getPackageName()));

			} else {
				mRefash_iv.setEnabled(false);
				mRefash_iv.setImageResource(mContext
						.getResources()
						.getIdentifier("pd_platform_webview_close", "drawable",
								mContext.getPackageName()));
			}
		}

		// These three overloads carry no @Override; all ignore the accept type and capture hint
		// and open the same image picker.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}

		// Returning true means this class takes over filePathCallback and must answer it, which
		// onActivityResult does.
		@SuppressLint("NewApi")
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}

	};

	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		mActivity.startActivityForResult(
				Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Same flow for the array callback, wrapped in an explicit ACTION_CHOOSER and using
	 * FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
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
	 * The host activity has to forward its onActivityResult here; results with other request codes
	 * are ignored, and a result with no pending callback is dropped.
	 */
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
		          if (result != null) {
		    		  String imagePath = ImageFilePath.getPath(mActivity, result);
		    		  if (!TextUtils.isEmpty(imagePath)) {
		    			  result = Uri.parse("file:///" + imagePath);
		    		  }
		           }
			}
			mUploadMessage.onReceiveValue(result);
			// Clearing the field means each pending callback is answered once.
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = null;
			if (intent != null && resultCode == Activity.RESULT_OK) {
				result = intent.getData();
			}
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				// Cancel or missing data delivers an empty array instead of null; either way the
				// callback is answered, so the page's file input can be used again.
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}
	}
}
