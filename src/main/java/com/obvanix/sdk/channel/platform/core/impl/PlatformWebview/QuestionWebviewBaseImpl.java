/*
 * Shows a questionnaire page in an Android WebView for the running game and reports the player's
 * outcome back through PlatformCallbackHandle.callBackQuestion. The host activity drives it
 * through the WebViewInterface steps. handleData pulls the config and game info from InstanceCore,
 * handleUI inflates the layout and wires the exit text, handleWebView configures the WebView, and
 * handleUrl builds the signed page address from the role data. These steps share instance fields,
 * so handleUI must run before handleWebView, and handleData before handleUrl. The flow ends
 * through the page's JavaScript object pdActv, the exit text or a load error, and each of these
 * reports a result and then finishes the activity.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.tools.GlobalPublishUtil;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance serves one activity. The activity saved in handleUI is what every callback uses to
 * reach the UI thread and to finish.
 */
public class QuestionWebviewBaseImpl implements WebViewInterface {

	/**
	 * Null until handleUI runs. handleExit guards against that, but the three result callbacks
	 * dereference it directly.
	 */
	private Activity mActivity = null;

	private Context mContext = null;

	/**
	 * Root of the inflated layout. handleWebView finds the WebView inside it, so it must be set
	 * first.
	 */
	private View mView;

	private WebView mWebView;

	/**
	 * Last address built by handleUrl. It starts empty and is returned unchanged if building
	 * fails.
	 */
	private String mURL = "";

	/**
	 * Set in handleData. It supplies the debug mode, app key and channel id used when choosing and
	 * building the address.
	 */
	private PlatformConfig platformConfig;

	/**
	 * Left empty because nothing in this class starts an activity for a result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String handleUrl(Activity activity) {
		// Any exception while building, including a missing game info or config, is handled by the
		// single catch below.
		try {
			// Two-digit month, day and year plus time gives a 17-character string. That same
			// string is hashed into the signature and also sent as t, so both carry an identical
			// value.
			String timeformat = "MM/dd/yy HH:mm:ss";
			SimpleDateFormat sdf = new SimpleDateFormat(timeformat);
			String dateStr = sdf.format(new Date());

			String key = "SIGN_KEY_PLACEHOLDER";
			// The MD5 input is the game uid, role id, role level, timestamp and key joined with no
			// separators, in that order. Reordering them or adding the server id would change the
			// hash.
			String MD5 = SignUtils.stringToMD5(mGameInifo.getGameUid() + mGameInifo.getRoleId() + mGameInifo.getRoleLevel() + dateStr + key);

			// getQuestionHttp picks the base address from the platform, area and debug mode.
			StringBuffer buffer = new StringBuffer(getQuestionHttp());
			// Each of a, r, l, s and t is first XORed with its own key by decode and then
			// URL-encoded twice, so a space becomes "+" and then "%2B". d is encoded once with the
			// single-argument encoder, which uses the platform default charset, and k and c are
			// appended unencoded.
			buffer.append("?a=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getGameUid(), (byte) 120), "UTF-8"), "UTF-8")).append("&d=").append(URLEncoder.encode(mGameInifo.getServerId())
			).append("&r=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getRoleId(), (byte) 8), "UTF-8"), "UTF-8")
			).append("&l=").append(URLEncoder.encode(URLEncoder.encode(decode(mGameInifo.getRoleLevel(), (byte) 15), "UTF-8"), "UTF-8")
			).append("&s=").append(URLEncoder.encode(URLEncoder.encode(decode(MD5, (byte) 64), "UTF-8"), "UTF-8")
			).append("&t=").append(URLEncoder.encode(URLEncoder.encode(decode(dateStr, (byte) 19), "UTF-8"), "UTF-8")
			).append("&k=").append(platformConfig.getAppKey()
			).append("&c=").append(platformConfig.getChannelId());

			// Stored so that later calls return the same address even if building fails then.
			mURL = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			PlatformLog.d("get url error");
			// On failure the activity is closed, and the method still returns the previous mURL,
			// which is empty if no build has succeeded.
			activity.finish();
		}

		return mURL;
	}

	@Override
	public View handleUI(Activity activity) {
		
		// Both fields hold the same activity; mContext is used for resource lookups and mActivity
		// for finishing and UI-thread posts.
		mContext = activity;
		mActivity = activity;
		
		// Resources are resolved by name at runtime, so these layout, id and drawable names must
		// exist in the host app's package; getIdentifier returns 0 when a name is not found.
		mView = View.inflate(mContext, mContext.getResources().getIdentifier(
				"pd_question_activity", "layout", mContext.getPackageName()),
				null);
					
		// The refresh icon's click listener is attached in handleWebView, because reloading needs
		// the WebView that is looked up there.
		mRefash_iv = (ImageView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));
		mBack2Game_et = (TextView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));
		// The exit text behaves exactly like the back key: it reports a cancel and then closes.
		mBack2Game_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleonBackPressed();
			}
		});
		
		return mView;
	}

	@Override
	public void handleData(Activity activity) {
		// The config is read first because getQuestionHttp and handleUrl both depend on it.
		platformConfig = InstanceCore.getConfig();
		// Without a config there is no app key, channel or debug mode to build the address, so the
		// activity is closed.
		if (platformConfig == null) {
			PlatformLog.e("question activity can not get config");
			this.handleExit();
		}

		try {
			// getGameInfo may throw. The toast asks the integrator to check that the start-game
			// call was made before opening the questionnaire.
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "请检查是否调用了开始游戏接口,如有疑问请联系星河技术", Toast.LENGTH_LONG).show();
		}
		// This check covers both a null return and the exception path, since the field stays unset
		// in either case.
		if (mGameInifo == null) {
			PlatformLog.e("question activity can not get gameinfo!");
			this.handleExit();
		}
	}
	

	/**
	 * Exit text in the toolbar, wired in handleUI.
	 */
	private TextView mBack2Game_et;
	/**
	 * Refresh icon. It is enabled only once page progress reaches 90.
	 */
	private ImageView mRefash_iv;
	
	/**
	 * Needs mView and mContext from handleUI, and mRefash_iv must already be found.
	 */
	@Override
	public WebView handleWebView(Activity activity) {
		
		mWebView = (WebView) mView.findViewById(mContext.getResources()
				.getIdentifier("pd_question_webView", "id", mContext.getPackageName()));
		
		mRefash_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});

		// Loads skip the WebView cache, so every load and reload fetches the page from the
		// network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// web进度变化监听
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);

				// At 89 the icon is disabled and shows the close drawable; at 90 and above it is
				// enabled and shows the refresh drawable. Taps during loading therefore do
				// nothing.
				if (newProgress >= 90) {
					mRefash_iv.setEnabled(true);
					mRefash_iv.setImageResource(mContext.getResources()
							.getIdentifier("pd_platform_webview_refash", "drawable", mContext.getPackageName()));
				} else {
					mRefash_iv.setEnabled(false);
					mRefash_iv.setImageResource(mContext.getResources()
							.getIdentifier("pd_platform_webview_close", "drawable", mContext.getPackageName()));
				}
			}
		});

		// web 页面跳转监听
		mWebView.setWebViewClient(new WebViewClient() {
            // 重写 shouldOverrideUrlLoading，在这里跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				PlatformLog.d("shouldOverrideUrlLoading:" + url);
				// Loading the target here and returning true keeps every link navigation inside
				// this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			// 页面加载完毕
			@Override
			public void onPageFinished(WebView view, String url) {
				// Only logs; it adds nothing to the default handling.
				PlatformLog.d("onPageFinished:" + url);
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
				//加载失败处理
				PlatformLog.e("onReceivedError errorCode:" + errorCode);
				PlatformLog.e("onReceivedError description:" + description);
				PlatformLog.e("onReceivedError failingUrl:" + failingUrl);
				// The game is told the questionnaire failed, and then the activity closes, so the
				// player does not stay on the error page.
				handleFailed();
				mActivity.finish();
			}
	         
			// 页面开始加载监听
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Only logs; it adds nothing to the default handling.
				PlatformLog.d("onPageStarted:" + url);
				super.onPageStarted(view, url, favicon);
			}

		});

		// 进行 web 设置
		mWebView.getSettings().setJavaScriptEnabled(true); // 打开 JavaScript
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false); // 去掉水平滚动条
		// Single-column layout reflows the page content to fit the narrow screen width.
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// DOM storage and the database API are enabled for the page's own scripts.
		mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API功能
		
		mWebView.getSettings().setDatabaseEnabled(true); // 开启 database storage API 功能
		// A wide viewport combined with overview mode scales the page so its full width fits the
		// screen.
		mWebView.getSettings().setUseWideViewPort(true); // 使用宽视口
		mWebView.getSettings().setLoadWithOverviewMode(true);//设置可以自适应大小
		mWebView.getSettings().setBuiltInZoomControls(true);
		
		
		// Page scripts reach the bridge as window.pdActv.commit() or window.pdActv.cancel(). This
		// only works because JavaScript is enabled above, and the name must match the page's
		// script.
		mWebView.addJavascriptInterface(new JSNotify(), "pdActv");

		return mWebView;
	}
	
	public class JSNotify{
		@JavascriptInterface
		public void commit() {
			// Success is reported with an empty message, and then the activity closes.
			handleSuccess("");
			handleExit();
		}

		@JavascriptInterface
		public void cancel() {
			// Cancel is reported first and then the activity closes, the same order the back key
			// uses.
			handleCancel();
			handleExit();
		}
	};

	@Override
	public void handleSuccess(String msg) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("question", "回调游戏问卷成功");
				PlatformCallbackHandle.callBackQuestion(Result.SUCCESS);
			}
		});
	}

	@Override
	public void handleCancel() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("question", "回调游戏问卷取消");
				PlatformCallbackHandle.callBackQuestion(Result.FAILED);
			}
		});
	}

	@Override
	public void handleFailed() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("question", "回调游戏问卷失败取消");
				PlatformCallbackHandle.callBackQuestion(Result.FAILED);
			}
		});
	}

	@Override
	public void handleExit() {
		// The guard covers calls made before handleUI has stored the activity, such as from
		// handleData.
		if (mActivity != null)
			mActivity.finish();
	}

	@Override
	public void handleonBackPressed() {
		handleCancel();
		handleExit();
	}

	/**
	 * Set in handleData and read only by handleUrl when building the query.
	 */
	private ChannelGameInfo mGameInifo;

	private String getQuestionHttp() {

		String url = "";

		if (isTenTreeDomainPlatform()) {
			url = getTentreeQuestionHttp();
		}else if (isSugarfunDomainPlatform()) {
			url = getSugarfunQuestionHttp();
		}else if (isSugarfunGlobalDomainPlatform()) {
			url = getSugarfunGlobalQuestionHttp();
		}else if (isGametreeDomainPlatform()) {
			url = getGametreeQuestionHttp();
		}else {
			// PD_DOMAIN_AREA must be present, because it is lowercased without a null check.
			String strDomianArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

			// Lowercasing makes the match case-insensitive, so "TH" and "th" select the same
			// branch.
			if (strDomianArea.toLowerCase().equals("th")) {
				// Only a debug mode of exactly 1 reads Question_Http_Url, falling back to a
				// built-in test address when that is null. Any other mode uses the HTTPS release
				// address.
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://sgp-www.alpha-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://sgp-www.alpha-games.example/html/dispatch/list.html";
				}
			}else if (strDomianArea.toLowerCase().equals("kr")) {
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://www.alpha-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://www.kr-portal.example/html/dispatch/list.html";
				}
			}else if (strDomianArea.toLowerCase().equals("us")) {
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://qa-us.beta-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://us.beta-games.example/html/dispatch/list.html";
				}
			}else if (strDomianArea.toLowerCase().equals("as")) {
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://qa-sea.beta-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://sea.beta-games.example/html/dispatch/list.html";
				}
			}else if (strDomianArea.toLowerCase().equals("jp")) {
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://qa-jp.beta-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://jp.beta-games.example/html/dispatch/list.html";
				}
			}else if (strDomianArea.toLowerCase().equals("vn")) {
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://qa-vn.beta-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://vn.beta-games.example/html/dispatch/list.html";
				}
			}else {
				// Any area not listed above falls through to this pair, as do the other builders'
				// final branches.
				if (platformConfig.getDebugMode() == 1) {
					url = PlatformConfig.getChannelParam("Question_Http_Url");
					if (url == null) {
						PlatformLog.e("can't get debug question http_url,use default");
						url = "http://www.alpha-games.example/html/dispatch/list.html";
					}
				} else {
					url = "https://www.alpha-games.example/html/dispatch/list.html";
				}
			}
		}
		return url;
	}

	// 按字节异或混淆
	private String decode(String s, byte key) {
		// XORs every UTF-8 byte with key. Because XOR is its own inverse, applying it twice with
		// the same key restores the bytes; for example 0x31 ^ 0x08 gives 0x39, and 0x39 ^ 0x08
		// gives 0x31 again. A key of 0 returns s untouched.
		if (key != 0) {
			try {
				byte[] o = s.getBytes("UTF-8");
				for (int i = 0;i < o.length;i++){
					o[i] ^= key;
				}
				// The bytes are rebuilt with the platform default charset, which is UTF-8 on
				// Android.
				s = new String(o);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("get string utf-8 decode error");
				// A null s, or a failing conversion, yields null, which handleUrl then passes on
				// to URLEncoder.
				s = null;
			}
		}
		return s;
	}

	private boolean isTenTreeDomainPlatform(){
		// equalsIgnoreCase returns false for a null value, so a missing DOMAIN_PLATFORM simply
		// fails this check.
		String strPlatform =  PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
		return "tentree".equalsIgnoreCase(strPlatform);
	}

	/**
	 * Same table shape as the fallback in getQuestionHttp. th, as and vn reuse the fallback's
	 * addresses, while kr, us, jp and any other area share one address pair.
	 */
	private String getTentreeQuestionHttp() {

		String url = "";
		String strDomianArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (strDomianArea.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://sgp-www.alpha-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://sgp-www.alpha-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.gamma-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.gamma-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.gamma-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.gamma-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://qa-sea.beta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://sea.beta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.gamma-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.gamma-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://qa-vn.beta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://vn.beta-games.example/html/dispatch/list.html";
			}
		}else {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.gamma-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.gamma-games.example/html/dispatch/list.html";
			}
		}
		return url;
	}
	
	/**
	 * th, us, jp and vn reuse the fallback table's addresses, while kr, as and any other area
	 * share one address pair.
	 */
	private String getSugarfunQuestionHttp() {

		String url = "";
		String strDomianArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (strDomianArea.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://sgp-www.alpha-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://sgp-www.alpha-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://qa-us.beta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://us.beta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://qa-jp.beta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://jp.beta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "http://qa-vn.beta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://vn.beta-games.example/html/dispatch/list.html";
			}
		}else {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}
		return url;
	}

	private boolean isSugarfunDomainPlatform(){
		// Whole-string equality keeps "sugarfun" from matching "sugarfun_global", which is checked
		// separately after this one.
		String strPlatform =  PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
		return "sugarfun".equalsIgnoreCase(strPlatform);
	}

	private boolean isSugarfunGlobalDomainPlatform(){
		String strPlatform =  PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
		return "sugarfun_global".equalsIgnoreCase(strPlatform);
	}

	/**
	 * Every area resolves to one shared address pair, except us, which has its own pair. The
	 * branches therefore differ only for us.
	 */
	private String getSugarfunGlobalQuestionHttp() {

		String url = "";
		String strDomianArea = PlatformConfig.getChannelParam("PD_DOMAIN_AREA");

		if (strDomianArea.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-us.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://us.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}else {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.delta-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.delta-games.example/html/dispatch/list.html";
			}
		}
		return url;
	}

	private boolean isGametreeDomainPlatform(){
		String strPlatform =  PlatformConfig.getChannelParam("DOMAIN_PLATFORM");
		return "gametree".equalsIgnoreCase(strPlatform);
	}

	/**
	 * Reads the area from GlobalPublishUtil instead of PD_DOMAIN_AREA. All seven branches yield
	 * the same pair, so only the debug mode and the Question_Http_Url override affect the result.
	 */
	private String getGametreeQuestionHttp() {

		String url = "";
		// getLangueArea must return a non-null value, because it is lowercased without a check.
		String strDomianArea = GlobalPublishUtil.getInstance().getLangueArea();

		if (strDomianArea.toLowerCase().equals("th")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("kr")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("jp")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("us")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("as")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else if (strDomianArea.toLowerCase().equals("vn")) {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}else {
			if (platformConfig.getDebugMode() == 1) {
				url = PlatformConfig.getChannelParam("Question_Http_Url");
				if (url == null) {
					PlatformLog.e("can't get debug question http_url,use default");
					url = "https://qa-www.epsilon-games.example/html/dispatch/list.html";
				}
			} else {
				url = "https://www.epsilon-games.example/html/dispatch/list.html";
			}
		}
		return url;
	}
	

}
