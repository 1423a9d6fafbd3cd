/*
 * Hosts a customer-service web page in a WebView and passes the page's callbacks back to the SDK.
 * onCreate inflates the layout through initView, which finds the views and calls initWebView.
 * initWebView builds the page URL from the game info and platform config, sets up the WebView and
 * adds it to the frame. The chrome client sends a one-time IM notice while the page loads and
 * turns file-chooser requests into startActivityForResult calls, which onActivityResult answers.
 * The page can close the activity or open customer service through the "pd" JavaScript bridge.
 */
package com.obvanix.sdk.channel.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.obvanix.sdk.channel.platform.core.impl.platformPlugin.PDCustomerServicePlugin;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class CustomServiceActivity extends PdPlatformBaseActivity {
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to pick which pending
	 * callback, the single-Uri one or the Uri[] one, gets the chosen image.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	
	private WebView mWebView;// 内嵌于页面之上的浏览器
	private ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private GridView mGrideView;
	private ImageView mBackImageView;// 返回按钮
	private ImageView mExitImageView;// 关闭按钮

	private FrameLayout mFrameLayout;// WebView的容器
	private RelativeLayout mMainRelativeLayout;// 页面根布局
	private LinearLayout mWebviewLoading;
	private TextView mLoadingTextView;// loading提示信息
 
	/**
	 * Pending upload callbacks, held from the moment a chooser opens until onActivityResult hands
	 * them a value and sets them back to null.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	private Activity mActivity;
	private Context myContext;
	private ChannelGameInfo mGameInifo;
	private PlatformConfig myPlatformConfig;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * onProgressChanged fires many times per load; this flag lets the IM notice go out only once
	 * per activity instance.
	 */
	private boolean canCallback_flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		myContext = this;
		mActivity = this;
		// Must run before initView, because the layout and view ids are looked up through
		// ResourcesUtil.
		ResourcesUtil.init(this);

		initView();
		// The root layout only exists after initView has inflated it.
		setContentView(mMainRelativeLayout);
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		mWebView = new WebView(myContext);

		String url = UrlParser.getInstance().getCustomerServiceWebUrl();
		try {
			// If reading the game info or config throws, the activity finishes and setup stops
			// before the WebView is built.
			mGameInifo = InstanceCore.getGameInfo();
			myPlatformConfig = InstanceCore.getConfig();
		} catch (Exception e) {
			e.printStackTrace();
			PlatformLog.e("please check init pararm,just return");
			finish();
			return;
		}

		// 设置 url的头
		String userCenter = url + "/passport/"
				+ UrlParser.getInstance().getprofilekey() + "?action=faq";
		url = userCenter;

		StringBuffer buffer = new StringBuffer(url);
		try {
			String cs_name;
			// For channel "2010011001" the user id comes from the pd uid; every other channel uses
			// the game's uid.
			if (myPlatformConfig.getChannelId().equals("2010011001")){// 该渠道使用pduid
				cs_name= InstanceCore.getPd_uid();
			} else {
				cs_name = mGameInifo.getGameUid();
			}

			// 只取最后11位
			int nStartPost= cs_name.length()-11;
			if(nStartPost < 0){
				nStartPost = 0;
			}
			cs_name = cs_name.substring(nStartPost);

			// Parameters follow "?action=faq" joined by "&". Server name, game name and party name
			// are URL-encoded twice: a space becomes "+" and then "%2B". The other values are
			// appended as they are.
			buffer.append("&")
					.append("userid=")
					.append(cs_name)
					.append("&")
					.append("device=")
					.append(myPlatformConfig.getDeviceId())
					.append("&")
					.append("token=")
					.append(InstanceCore.getPd_token())
					.append("&")
					.append("channelId=")
					.append(myPlatformConfig.getChannelId())
					.append("&")
					.append("roleid=")
					.append(mGameInifo.getRoleId())
					.append("&")
					.append("rolelevel=")
					.append(mGameInifo.getRoleLevel())
					.append("&")
					.append("serverid=")
					.append(mGameInifo.getServerId())
					.append("&")
					.append("servername=")
					.append(URLEncoder.encode(
							URLEncoder.encode(mGameInifo.getServerName(),
									"UTF-8"), "UTF-8"))
					.append("&")
					.append("gamename=")
					.append(URLEncoder.encode(
							URLEncoder.encode(mGameInifo.getGameName(), "UTF-8"),
							"UTF-8"))
					.append("&")
					.append("balance=")
					.append(mGameInifo.getBalance())
					.append("&")
					.append("partyname=")
					.append(URLEncoder.encode(
							URLEncoder.encode(mGameInifo.getPartyName(),
									"UTF-8"), "UTF-8"))
					.append("&")
					.append("viplevel=")
					.append(mGameInifo.getVipLevel())
					.append("&")
					.append("operationSystem=")
					.append(myPlatformConfig.getPhoneSystem())
					.append("&")
					.append("mobileClass=")
					.append(myPlatformConfig.getPhoneModel())
					.append("&")
					.append("connectionType=")
					.append(SystemUtils.getNetState(this));
			// ecid is added only for channel "1000000002" and only when that channel parameter is
			// non-empty.
			if (myPlatformConfig.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))){ // 拼接ecid到webview的链接后面
				buffer.append("&")
						.append("ecid=")
						.append(PlatformConfig.getChannelParam("ecid"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 需要解析JavasScript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.requestFocusFromTouch();

		// 不支持任何形式的缩放
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// 单列布局
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		mWebView.getSettings().setDomStorageEnabled(true);//设置是否支持DOM存储
		mWebView.getSettings().setDatabaseEnabled(true);// 设置是否启动数据库存储API权限
		mWebView.getSettings().setUseWideViewPort(false);//不使用宽视口
		mWebView.getSettings().setLoadWithOverviewMode(true);//以概览模式加载页面
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//强制软件渲染
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//禁用网页缓存

		// 设置WeView视图客户端
		mWebView.setWebViewClient(new WebViewClient() {

			// Returning false lets the WebView load every navigation itself instead of handing it
			// to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			// If automatic image loading is off when a page finishes, it is switched on so images
			// can load.
			public void onPageFinished(WebView view, String url) {
				//防止webview中的图片不加载
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}

			}
		});

		// 加载客服页面
		if (buffer != null) {
			PlatformLog.e("buffer :" + url);
			mWebView.loadUrl(buffer.toString());
		}
		mWebView.setWebChromeClient(webChromeClient);
		// 释放内存
		mWebView.freeMemory();

		// The page's JavaScript sees JSNotify as the global "pd", so it can call pd.exit() and
		// pd.openim().
		mWebView.addJavascriptInterface(new JSNotify(), "pd");

		// 加入显示
		mFrameLayout.addView(mWebView);

	}

	/**
	 * 初始化视图.
	 */
	private void initView() {
		// 页面根布局
		mMainRelativeLayout = (RelativeLayout) View.inflate(this,
				ResourcesUtil.getLayout("pd_platform_cs_web"), null);
		// initWebView assigns a new WebView to mWebView and adds it to mFrameLayout, so
		// mFrameLayout must be found before initWebView runs.
		mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil
				.getId("float_web_view"));// 从引入的layout找到WebView控件
		mFrameLayout = (FrameLayout) mMainRelativeLayout
				.findViewById(ResourcesUtil.getId("pd_floatWindow_fl"));
		// 初始化 Web显示视图
		initWebView();
		// 显示Web时的进度条
		mWebviewLoading = (LinearLayout) mMainRelativeLayout
				.findViewById(ResourcesUtil.getId("pd_layout_progress_prefecture"));
		// loading情况下，显示的信息
		mLoadingTextView = (TextView) mMainRelativeLayout
				.findViewById(ResourcesUtil.getId("float_web_view_loading"));
		// 返回按钮
		mBackImageView = (ImageView) mMainRelativeLayout
				.findViewById(ResourcesUtil.getId("pd_iv_payment_back"));
		// 关闭
		mExitImageView = (ImageView) mMainRelativeLayout
				.findViewById(ResourcesUtil.getId("pd_payment_iv_close"));

		// Back steps through the WebView history first and closes the activity only when there is
		// no earlier page.
		mBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					if (mWebView.canGoBack()) {
						mWebView.goBack();  
					} else {
						finish();
					}
				}

			}
		});

		mExitImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	
	public WebChromeClient webChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress runs from 0 to 100. The first report at 80 or above enables the WebView,
			// tells the customer-service plugin the page is ready and clears the flag.
			if (newProgress >= 80 && canCallback_flag) {
				mWebView.setEnabled(true);
				PDCustomerServicePlugin.onWebViewCallIMStart("客服页面加载完成,回调IM");
				canCallback_flag = false;
			}
		}

		// These three openFileChooser overloads carry no @Override. Each one routes to
		// openFileChooserImpl and ignores acceptType and capture.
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

		// Returning true means this activity now owns filePathCallback and must call
		// onReceiveValue on it later, which onActivityResult does. fileChooserParams is ignored,
		// and only images are offered.
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}
	};

	@Override
	protected void onDestroy() {
		// The WebView's child views are removed and the WebView destroyed before the base class
		// tears down the activity.
		mWebView.removeAllViews();
		mWebView.destroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {// 获取相册图片时返回的数据回调为 FILECHOOSER_RESULTCODE
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent gives null, which is still passed to the
			// callback so the page's request finishes.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
					: intent.getData();
			
			if (result != null) {
				String imagePath = ImageFilePath.getPath( this,result);
				if (!TextUtils.isEmpty(imagePath)) {
					result = Uri.parse("file:///" + imagePath);
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			// 为上传5.0以上手机系统提供图片
			if (null == mUploadMessageForAndroid5)
				return;
			// Same cancel handling as above, except the Uri[] callback receives an empty array
			// rather than null when nothing was picked.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
					: intent.getData();
			if (result != null) {
				mUploadMessageForAndroid5
						.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});

			}
			mUploadMessageForAndroid5 = null;
		}
	}
	
	
	/**
	 * Stores the callback, then opens a chooser over any app that can supply an openable image.
	 * The pick comes back in onActivityResult under FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	/**
	 * Same flow for the single-Uri callback, built with Intent.createChooser and answered under
	 * FILECHOOSER_RESULTCODE.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}
	
	public class JSNotify {

		@JavascriptInterface
		public void exit() {
			mActivity.finish();
		}
		
		@JavascriptInterface
		public void openim() {
			PlatformChannel.callCustomerService(mActivity);
		}
	}
	
}
