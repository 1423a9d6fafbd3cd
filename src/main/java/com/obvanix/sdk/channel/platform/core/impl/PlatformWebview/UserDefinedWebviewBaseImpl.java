/*
 * Shows an SDK web page inside the game or a host activity, and reports the page's outcome back to
 * the platform callback. handleUrl builds either a local notice asset URL or a signed remote
 * dispatch URL from the config and role info. handleUI inflates one of three layouts chosen by the
 * fullscreen and title flags, handleData loads the config, game info and orientation, and
 * handleWebView configures the WebView and registers the JSNotify bridge as "pdActv". handleUrl
 * expects handleData to have run, and handleData and handleWebView expect handleUI to have
 * assigned the views. Page calls go through handleSuccess, handleCancel or handleFailed and then
 * handleExit.
 */
package com.obvanix.sdk.channel.platform.core.impl.PlatformWebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.core.result.Result;
import com.obvanix.sdk.channel.platform.interfaces.WebViewInterface;
import com.obvanix.sdk.channel.platform.network.UrlParser;
import com.obvanix.sdk.channel.platform.tools.ImageFilePath;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.ResourcesUtil;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.sdk.channel.platform.tools.SystemUtils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

public class UserDefinedWebviewBaseImpl implements WebViewInterface {
	/**
	 * Set by the constructor and replaced in handleUI; used for runOnUiThread, startActivity,
	 * startActivityForResult and finish.
	 */
	private Activity mActivity = null;
	private Context mContext = null;
	private WebView mWebView = null;
	private RelativeLayout mMainRelativeLayout;
	private RelativeLayout rlContent;
	private RelativeLayout mpdLayoutRoot;
	private LinearLayout mWebviewHeader;
	private FrameLayout mFrameLayout;
	private LinearLayout mWebviewLoading;
	private TextView mLoadingTextView;
	private ImageView mBackImageView;
	private ImageView mExitImageView;
	private TextView mtitle_tv;
	private String mTitle;
	/**
	 * Filled by handleData from InstanceCore, or replaced there by an empty ChannelGameInfo, so
	 * handleUrl and getMd5Key can read its getters.
	 */
	private ChannelGameInfo mGameInifo;
	private String mURL = "";
	/**
	 * Captured once per handleUrl call and used both as the "t" query value and inside getMd5Key,
	 * so the signature and the URL carry the same timestamp.
	 */
	private Long mTime;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean canCallback_flag
      = true;
    /**
     * Appended last to the string that getMd5Key hashes; it is never placed in the query string
     * itself.
     */
    private String sign_key = "YOUR_SIGN_KEY";
	/**
	 * Value 2 selects the dialog-style layouts in handleUI and the title handling in handleData;
	 * any other value gets the layout with the line bar.
	 */
	private int mfullscreenflag;

	private PlatformConfig myPlatformConfig;
	/**
	 * "notice" switches handleUrl to the local asset and keeps the WebView hidden until loading
	 * starts; the value is also sent as "action" in every callback message.
	 */
	private String mAction = "";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

	/**
	 * Pending chooser callbacks; each is cleared after onActivityResult delivers a value, so one
	 * request is answered at most once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * With fullscreen 2, values 2 and 3 pick the question layout and 1 sets the header title;
	 * value 3 also hides the line bar and shows the close icon.
	 */
	private int mtitleflag;
	private LinearLayout mWebLineBar;
	private ImageView mRefash_iv;
	private TextView mBack2Game_et;
	private ImageView mBack_iv;
	/**
	 * When true, onProgressChanged swaps the refresh icon; the non-fullscreen layout turns it on
	 * and both fullscreen layouts turn it off, and mRefash_iv is only read while it is true.
	 */
	private boolean isLineBarShow = true;
	private GridView mGrideView;
	private String mCustomparams;
	/**
	 * Decides whether handleExit detaches mView from its parent or finishes the whole activity.
	 */
	private boolean isShowInGame = true;
	private View mView;
	/**
	 * "landscape" or "portrait" taken from the config, overridden by the "orientation" entry of
	 * customparams, and sent as the webOrientation parameter.
	 */
	private String mWebOritentaion = "";

	/**
	 * String keys handed to PlatformChannel.doBindGuest by the JSNotify bind methods.
	 */
	public static class Bind_type {
		public static final String KEY_BIND_ACCOUNT = "bind_account";
		public static final String KEY_BIND_VTC = "bind_vtc";
		public static final String KEY_BIND_QQ = "bind_qq";
		public static final String KEY_BIND_WECHAT = "bind_wechat";
		public static final String KEY_BIND_WEIBO = "bind_weibo";
		public static final String KEY_BIND_FB = "bind_fb";
		public static final String KEY_BIND_TWITTER = "bind_twitter";
		public static final String KEY_BIND_GOOGLE = "bind_google";
		public static final String KEY_BIND_NAVAER = "bind_naver";
		public static final String KEY_BIND_LINE = "bind_line";
		public static final String KEY_BIND_VIKI = "bind_viki";
		public static final String KEY_BIND_INS = "bind_ins";
		public static final String KEY_BIND_KAKAO = "bind_kakao";
		public static final String KEY_BIND_GUEST_TYPE = "bind_guest_type";
		public static final String KEY_BIND_HUAWEI = "bind_huawei";
	}

	/**
	 * Only stores the arguments; views, config and game info are filled in later by handleUI and
	 * handleData. isInGame is unboxed into a boolean field, so it must not be null.
	 */
	public UserDefinedWebviewBaseImpl(Activity context, String title,
			int fullscreen_flag, int title_flag, String customparams, String action,Boolean isInGame) {
		this.mActivity = context;
		this.mTitle = title;
		this.mfullscreenflag = fullscreen_flag;
		this.mtitleflag = title_flag;
		this.mAction = action;
		this.mCustomparams = customparams;
		this.isShowInGame = isInGame;
	}

	@Override
	public String handleUrl(Activity activity) {
		// The country goes only into the remote URL; the language is used by both the notice URL
		// and the remote URL.
		String country = LangueManager.getSysCountry(mActivity);
		String langue = LangueManager.getSDKLangue(mActivity);
		if ("notice".equals(mAction)) {
			// Opening the asset only checks that it exists; if it is missing, the exception skips
			// the notice URL and control falls through to the remote dispatch URL.
			try {
				activity.getAssets().open("zlweb/notice/index.html");
				String qaType = "0";
				String appkey = "";
				String channelId = "";
				String ecid = "";
				// Without a config the notice URL still builds, with qatype "0" and empty appkey,
				// channelId and ecid.
				if (myPlatformConfig != null) {
					qaType = myPlatformConfig.getDebugMode() == 1 ? "1" : "0";
					appkey = myPlatformConfig.getAppKey();
					channelId = myPlatformConfig.getChannelId();
					ecid = TextUtils.isEmpty(myPlatformConfig.getEcid()) ? "" : myPlatformConfig.getEcid();
				}
				mURL = "file:///android_asset/zlweb/notice/index.html?lang="
						+ langue + "&qatype=" + qaType + "&channelId=" + channelId + "&ecid=" + ecid
						+ "&appkey=" + appkey;
				PlatformLog.d("notice url is :" + mURL);
				return mURL;
			} catch (Exception e) {
				PlatformLog.e("没有找到本地文件，访问服务器");
			}
		}
		String url = UrlParser.getInstance().getBaseWebUrl();
		url += "/html/dispatch/list.html";

		StringBuilder buffer = new StringBuilder(url);
		// The TreeMap keeps the keys sorted, so the query string always lists them alphabetically
		// (action, appkey, balance, channelId, ...), whatever order they are put in.
		SortedMap map = new TreeMap();
		mTime = Long.valueOf(System.currentTimeMillis());
		try {
			map.put("action", PDWebContants.checkEmpty(mAction));
			map.put("token",
					PDWebContants.checkEmpty(InstanceCore.getPd_token()));
			// balance, device, viplevel, t, appkey and the version fields go in unencoded; a null
			// value later becomes an empty string in transMapToString.
			map.put("balance", mGameInifo.getBalance());
			map.put("channelId",
					PDWebContants.checkEmpty(myPlatformConfig.getChannelId()));
			map.put("device",myPlatformConfig.getDeviceId());
			// Free-text values are URL-encoded twice. A space becomes "+" on the first pass and
			// "%2B" on the second; "é" becomes "%C3%A9" and then "%25C3%25A9".
			map.put(
					"rolename",
					URLEncoder.encode(
							URLEncoder.encode(
									PDWebContants.checkEmpty(mGameInifo
											.getGameName()), "UTF-8"), "UTF-8"));
			map.put("userid",
					PDWebContants.checkEmpty(mGameInifo.getGameUid()));
			map.put("roleid",
					PDWebContants.checkEmpty(mGameInifo.getRoleId()));
			map.put("rolelevel",
					PDWebContants.checkEmpty(mGameInifo.getRoleLevel()));
			map.put("serverid",
					PDWebContants.checkEmpty(mGameInifo.getServerId()));
			map.put(
					"servername",
					URLEncoder.encode(
							URLEncoder.encode(
									PDWebContants.checkEmpty(mGameInifo
											.getServerName()), "UTF-8"),
							"UTF-8"));
			map.put("viplevel", mGameInifo.getVipLevel());
			map.put(
					"partyname",
					URLEncoder.encode(
							URLEncoder.encode(PDWebContants.checkEmpty(mGameInifo
									.getPartyName()), "UTF-8"), "UTF-8"));

			map.put("customparams",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(mCustomparams), "UTF-8"), "UTF-8"));

			map.put("country",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(country), "UTF-8"), "UTF-8"));

			map.put("lang",
					URLEncoder.encode(URLEncoder.encode(PDWebContants.checkEmpty(langue), "UTF-8"), "UTF-8"));

			map.put("t", mTime);
			map.put("appkey", myPlatformConfig.getAppKey());
			// ecid is added only for that exact channel id and only when the channel parameter is
			// non-empty. A null channel id throws here and ends in the catch below.
			if(myPlatformConfig.getChannelId().equals("1000000002")&& !TextUtils.isEmpty(PlatformConfig
					.getChannelParam("ecid"))){
				map.put("ecid", PlatformConfig
						.getChannelParam("ecid"));
			}
			map.put("gameClientVersion", myPlatformConfig.getAppVersionName());
			map.put("gameClientVersionCode", myPlatformConfig.getAppVersionCode());
			map.put("webOrientation",mWebOritentaion);
			// The sign is appended after the sorted parameters rather than put in the map, so it
			// is always the last query parameter.
			String tmp_string = transMapToString(map);
			String Md5 = getMd5Key();
			buffer.append("?").append(tmp_string).append("&").append("sign=")
					.append(Md5);
			mURL = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			handleExit();
			return "";
		}

		return mURL;
	}

	/**
	 * Signs in two MD5 rounds over raw getter values, not over the encoded URL values. For balance
	 * "10", channel "7", role "r1", level "5", server "s2" and vip "0", the inner input is
	 * "107r15s20". The outer input is action + mTime + inner hash + game uid + sign_key. Null
	 * values join in as the text "null", and any exception yields an empty signature.
	 */
	private String getMd5Key() {
		String md5key;
		try {
			String string_tmp = mGameInifo.getBalance()
					+ myPlatformConfig.getChannelId()
					+ mGameInifo.getRoleId() + mGameInifo.getRoleLevel()
					+ mGameInifo.getServerId() + mGameInifo.getVipLevel();
			String md5key_tmp = SignUtils.stringToMD5(string_tmp);
			md5key = SignUtils.stringToMD5(mAction + mTime + md5key_tmp
					+ mGameInifo.getGameUid() + sign_key);
		} catch (Exception e) {
			e.printStackTrace();
			md5key = "";
		}
		return md5key;
	}

	@Override
	public View handleUI(Activity activity) {

		// Rebinds both context fields to the given activity. ResourcesUtil must be initialised
		// before the fullscreen branch resolves layouts and ids through it.
		mContext = activity;
		mActivity = activity;
		ResourcesUtil.init(mActivity);
		// Three layouts: fullscreen 2 with title 2 or 3 gives a centred, sized question layout;
		// fullscreen 2 with another title gives the header layout; anything else gives the
		// question layout with its line bar.
		if (mfullscreenflag == 2) {
			if (mtitleflag == 2 || mtitleflag == 3) {
				// Layouts and ids are looked up by resource name at runtime, so renaming a
				// resource breaks this lookup without a compile error.
				mView = View
						.inflate(
								mContext,
								mContext.getResources()
										.getIdentifier("pd_question_activity",
												"layout",
												mContext.getPackageName()),
								null);
				mWebView = (WebView) mView.findViewById(mContext
						.getResources().getIdentifier("pd_question_webView",
								"id", mContext.getPackageName()));
				mWebLineBar = (LinearLayout) mView.findViewById(mContext
						.getResources().getIdentifier(
								"pd_question_lineLayout", "id",
								mContext.getPackageName()));
				// The line bar stays hidden here and isLineBarShow is false, so onProgressChanged
				// leaves the refresh icon alone.
				mWebLineBar.setVisibility(View.GONE);
				isLineBarShow = false;
				mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));

				mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));

				// Both the exit text and the close icon send a cancel callback and then close the
				// page.
				mBack2Game_et.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						handleonBackPressed();
					}
				});

				mBack_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_close_iv", "id", mContext.getPackageName()));
				mBack_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						handleonBackPressed();
					}
				});

				// 背景变成透明色
				mWebView.setBackgroundColor(0);
				ColorDrawable colorDrawable = new ColorDrawable();
				colorDrawable.setColor(Color.TRANSPARENT);
				colorDrawable.setAlpha(0);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mWebView.setBackground(colorDrawable);
				}

				// The cast requires the WebView's parent in this layout to be a RelativeLayout;
				// anything else throws ClassCastException.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
				// Notice pages start invisible and are shown by onProgressChanged once progress
				// reaches 10.
				if (mAction.equals("notice")) {
					mWebView.setVisibility(View.INVISIBLE);
				}
				int width = SystemUtils.getScaleWHByJson(mContext,
						mCustomparams)[0];
				int height = SystemUtils.getScaleWHByJson(mContext,
						mCustomparams)[1];
				layoutParams.width = width;
				layoutParams.height = height;
				// -1 is RelativeLayout.TRUE, so the sized WebView is centred in its parent.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

				mWebView.setLayoutParams(layoutParams);
				PlatformLog.d("webview width :" + width + "height :" + height);
				// Title flag 3 keeps the line bar hidden but shows the close icon, which is the
				// only exit in this layout apart from the page's own calls.
				if (mtitleflag == 3) {
					mWebLineBar.setVisibility(View.GONE);
					mBack_iv.setVisibility(View.VISIBLE);
				}
				return mView;
			} else {
				// The header layout has no line bar; its back icon walks the page history before
				// closing.
				isLineBarShow = false;
				mMainRelativeLayout = (RelativeLayout) View.inflate(mContext,
						ResourcesUtil.getLayout("pd_platform_cs_web"), null);
				mpdLayoutRoot = (RelativeLayout) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("pd_layout_root"));
				mWebviewHeader = (LinearLayout) mMainRelativeLayout
						.findViewById(ResourcesUtil
								.getId("pd_layout_prefecture_header"));
				mFrameLayout = (FrameLayout) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("pd_floatWindow_fl"));
				rlContent = (RelativeLayout) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("rl_content"));
				mtitle_tv = (TextView) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("pd_tv_title"));

				mWebView = (WebView) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("float_web_view"));
				// 背景变成透明色
				mWebView.setBackgroundColor(0);
				ColorDrawable colorDrawable = new ColorDrawable();
				colorDrawable.setColor(Color.TRANSPARENT);
				colorDrawable.setAlpha(0);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					mWebView.setBackground(colorDrawable);
				}
				mWebviewLoading = (LinearLayout) mMainRelativeLayout
						.findViewById(ResourcesUtil
								.getId("pd_layout_progress_prefecture"));
				mLoadingTextView = (TextView) mMainRelativeLayout
						.findViewById(ResourcesUtil
								.getId("float_web_view_loading"));
				mBackImageView = (ImageView) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("pd_iv_payment_back"));
				mExitImageView = (ImageView) mMainRelativeLayout
						.findViewById(ResourcesUtil.getId("pd_payment_iv_close"));

				mBackImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Goes back while the WebView has history; on the first page it reports a
						// cancel and closes instead.
						if (null != mWebView) {
							if (mWebView.canGoBack()) {
								mWebView.goBack();
							}
							else{
								handleCancel();
								handleExit();
							}
						}
					}

				});

				mExitImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						handleCancel();
						handleExit();
					}
				});

				// Uses the three-argument overload; its width and height size the content box.
				int width = SystemUtils.getScaleWHByJson(mContext,
						mCustomparams, 103)[0];
				int height = SystemUtils.getScaleWHByJson(mContext,
						mCustomparams, 103)[1];
				RelativeLayout.LayoutParams FlayoutParams = (RelativeLayout.LayoutParams) rlContent
						.getLayoutParams();
				FlayoutParams.width = width;
				FlayoutParams.height = height;
				FlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				rlContent.setLayoutParams(FlayoutParams);

				// The root takes the same width, but its height is -2 (WRAP_CONTENT), so it grows
				// to fit the header plus the sized content.
				RelativeLayout.LayoutParams rootLayoutParams = (RelativeLayout.LayoutParams) mpdLayoutRoot
						.getLayoutParams();
				rootLayoutParams.width = width;
				rootLayoutParams.height = -2;
				mpdLayoutRoot.setLayoutParams(rootLayoutParams);

				PlatformLog.d("webview width :" + width + "height :" + height);
				mView = mMainRelativeLayout;
				return mMainRelativeLayout;
			}
		}
		// 非全屏打开
		else {
			// The non-fullscreen page shows the line bar, so onProgressChanged drives the refresh
			// icon; the WebView keeps its layout size.
			isLineBarShow = true;


			// 背景变成透明色
			mView = View
					.inflate(
							mContext,
							mContext.getResources()
									.getIdentifier("pd_question_activity",
											"layout", mContext.getPackageName()),
							null);

			mWebView = (WebView) mView.findViewById(mContext
					.getResources().getIdentifier("pd_question_webView", "id",
							mContext.getPackageName()));

			mWebView.setBackgroundColor(0);
			ColorDrawable colorDrawable = new ColorDrawable();
			colorDrawable.setColor(Color.TRANSPARENT);
			colorDrawable.setAlpha(0);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mWebView.setBackground(colorDrawable);
			}
			mWebLineBar = (LinearLayout) mView.findViewById(mContext
					.getResources().getIdentifier(
							"pd_question_lineLayout", "id",
							mContext.getPackageName()));

			mBack_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_close_iv", "id", mContext.getPackageName()));

			mBack_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					handleonBackPressed();
				}
			});

			mRefash_iv = (ImageView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_refash_iv", "id", mContext.getPackageName()));

			mBack2Game_et = (TextView) mView.findViewById(mContext.getResources().getIdentifier("pd_webview_exit_tv", "id", mContext.getPackageName()));

			mBack2Game_et.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					handleonBackPressed();
				}
			});
			// Title flag 3 hides the line bar here too, leaving only the close icon visible.
			if (mtitleflag == 3) {
				mWebLineBar.setVisibility(View.GONE);
				mBack_iv.setVisibility(View.VISIBLE);
			}

			return mView;
		}


	}

	/**
	 * Converts dp to pixels and rounds to the nearest integer by adding 0.5 before truncating: 3
	 * dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(Context context, float dpValue){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int)(dpValue * scale + 0.5F);
	}

	@Override
	public void handleData(Activity activity) {
		myPlatformConfig = InstanceCore.getConfig();
		// Without a config, the page closes at once and nothing else is loaded.
		if (myPlatformConfig == null) {
			PlatformLog.e("userDefined activity can not get config");
			handleExit();
			return;
		}
		if(myPlatformConfig.isLandscape()){
			mWebOritentaion="landscape";
		}else{
			mWebOritentaion="portrait";
		}
		try {
			//设置方向
			PlatformLog.e("UserDefinedWebviewBaseImpl 设置方向......");
			// customparams that is null or not a JSON object throws here; the catch keeps the
			// orientation taken from the config.
			JSONObject json = new JSONObject(mCustomparams);
			String webOritentaion=json.optString("orientation","");
			// Matching ignores case, so "Landscape" also counts. Landscape uses the sensor
			// variant, which allows both landscape rotations.
			if(webOritentaion.equalsIgnoreCase("portrait")){
				mWebOritentaion="portrait";
				setScreenOritentaionSafely(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if (webOritentaion.equalsIgnoreCase("landscape")){
				mWebOritentaion="landscape";
				setScreenOritentaionSafely(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}

		}catch (Exception e){
			PlatformLog.e("UserDefinedWebviewBaseImpl error:"+e.getMessage());
			e.printStackTrace();

		}
		// getGameInfo may throw or return null; both cases end with an empty ChannelGameInfo so
		// later getters do not fail.
		try {
			mGameInifo = InstanceCore.getGameInfo();
		} catch (Exception e) {
			PlatformLog.d("with no user info");
		}
		if (mGameInifo == null) {
			mGameInifo = new ChannelGameInfo();
			PlatformLog.e("userDefined activity can not get gameinfo!");
		}
		// Only fullscreen 2 with title flag 1 sets the title. That combination selects the header
		// layout, the only one where mtitle_tv is assigned. A null title falls back to the
		// app_name string.
		switch (mfullscreenflag) {
		case 2:
			if(mtitleflag == 1) {
				if (mTitle != null) {
					mtitle_tv.setText(mTitle);
				} else
					mtitle_tv.setText(ResourcesUtil.getString("app_name"));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public WebView handleWebView(Activity activity) {
		// JavaScript must be on for the pdActv bridge and the page scripts to work.
		this.mWebView.getSettings().setJavaScriptEnabled(true);
		// mRefash_iv is only found in the question layout, so the header layout leaves it null.
		if(mRefash_iv!=null){
			mRefash_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					mWebView.reload();
				}
			});
		}

		this.mWebView.requestFocusFromTouch();
		this.mWebView.getSettings().setSupportZoom(false);
		this.mWebView.setHorizontalScrollBarEnabled(false);

		this.mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		this.mWebView.getSettings().setDomStorageEnabled(true);
		this.mWebView.getSettings().setDatabaseEnabled(true);

		this.mWebView.getSettings().setUseWideViewPort(true);
		this.mWebView.getSettings().setLoadWithOverviewMode(true);

		this.mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		this.mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Returning false keeps every navigation inside this WebView instead of handing it to
		// another app.
		this.mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns automatic image loading back on after a page finishes if it is off.
				if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
					mWebView.getSettings().setLoadsImagesAutomatically(true);
				}
			}
		});

		this.mWebView.setWebChromeClient(webChromeClient);

		this.mWebView.freeMemory();
		// The page calls these methods as pdActv.cancel(), pdActv.commit(msg), and so on. WebView
		// runs bridge methods on its own background thread, which is why the handlers post their
		// work to the UI thread.
		this.mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
		return this.mWebView;
	}

	public WebChromeClient webChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view,
		                              int newProgress) {
			super.onProgressChanged(view, newProgress);
			// At 90 or above the refresh icon is enabled. Below 90 it shows the close drawable and
			// is disabled, so 45 leaves it unclickable.
			if (isLineBarShow) {

				if (newProgress >= 90) {
					mRefash_iv.setEnabled(true);
					mRefash_iv.setImageResource(mContext
							.getResources().getIdentifier(
									"pd_platform_webview_refash", "drawable",
									mContext.getPackageName()));

				} else {
					mRefash_iv.setEnabled(false);
					mRefash_iv.setImageResource(mContext
							.getResources().getIdentifier(
									"pd_platform_webview_close", "drawable",
									mContext.getPackageName()));

				}
			}
			PlatformLog.d("onProgressChanged===" + newProgress);
			// Non-notice actions stop here; a notice page becomes visible on the first update at
			// 10 or more.
			if (newProgress < 10 || !mAction.equals("notice"))
				return;
			mWebView.setVisibility(View.VISIBLE);
		}
		
		// These overloads are not overrides; older WebView versions call them by signature. All
		// three pass only the callback on.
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

		// For Android > 5.0
		public boolean onShowFileChooser(WebView webView,
		                                 ValueCallback<Uri[]> filePathCallback,
		                                 FileChooserParams fileChooserParams) {
			onenFileChooseImpleForAndroid(filePathCallback);
			return true;
		}
	};



	/**
	 * A null or empty message is reported as an empty "res". The message "ok" yields a JSON object
	 * with "action" and "res":"ok".
	 */
	@Override
	public void handleSuccess(String msg) {
		final String msgTmp = msg;
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                String res = "";
                if (!TextUtils.isEmpty(msgTmp)) {
                    res = msgTmp;
                }
                PlatformCallbackHandle.callBackBaseWebview(Result.SUCCESS, getCallbackMsg("res", res));
            }
        });
	}

	 
	@Override
	public void handleCancel() {
		 

		// The message carries only "action", because an empty key skips the extra field in
		// getCallbackMsg.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				PlatformCallbackHandle.callBackBaseWebview(Result.CANCEL,
						getCallbackMsg("", ""));
			}
		});

	}

	@Override
	public void handleFailed() {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				PlatformCallbackHandle.callBackBaseWebview(Result.FAILED,
						getCallbackMsg("", ""));
			}
		});

	}

	@Override
	public void handleonBackPressed() {
		// The cancel callback is posted before the exit, so listeners hear the result before the
		// view is removed or the activity finishes.
		handleCancel();
		handleExit();
	}

	@Override
	public void handleExit() {
		// The in-game path removes mView from its parent on the UI thread, so handleUI must have
		// set mView; otherwise the host activity is finished.
		if(isShowInGame){
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ViewGroup vg = (ViewGroup) mView.getParent();
					if (vg != null) {
						vg.removeView(mView);
					}
				}
			});
		}
		}
		else{
			if (mActivity != null) {
				mActivity.finish();
			}
		}

	}

	/**
	 * Always writes "action"; the key/value pair is added only when the key is non-empty. A JSON
	 * failure still returns whatever was built.
	 */
	private String getCallbackMsg(String key, String value) {
		JSONObject object = new JSONObject();
		try {
			object.put("action", mAction);
			if(!TextUtils.isEmpty(key)){
				PlatformLog.e("getCallbackMsg key is empty");
				object.put(key, value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Every method except webopen and joinQQGroup closes the page via handleExit.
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
		public void commit(String msg) {
			handleSuccess(msg);
			handleExit();
		}

		@JavascriptInterface
		public void webopen(String msg) {
			// new URL only checks the string's form. A malformed URL, or no app able to view it,
			// is caught and logged, and the page stays open.
			Intent intent = new Intent();

			PlatformLog.d("webopen is :" + msg);
			try {
				URL url = new URL(msg);
				intent.setAction(Intent.ACTION_VIEW);
				Uri contentUrl = Uri.parse(msg);
				intent.setData(contentUrl);
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("webopen url is not url");
			}

		}

		/**
		 * Each bind method closes the page before starting the binding flow with its matching
		 * Bind_type key.
		 */
		@JavascriptInterface
		public void bindQQ() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_QQ);
		}

		@JavascriptInterface
		public void bindWechat() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity,
					Bind_type.KEY_BIND_WECHAT);
		}
		@JavascriptInterface
		public void bindWeibo() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_WEIBO);
		}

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
		@JavascriptInterface
		public void bindVk() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_VIKI);
		}
		@JavascriptInterface
		public void bindInstagram() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_INS);
		}
		@JavascriptInterface
		public void bindHuawei() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_HUAWEI);
		}

		@JavascriptInterface
		public void bindKakao() {
			handleExit();
			PlatformChannel.doBindGuest(mActivity, Bind_type.KEY_BIND_KAKAO);
		}

		@JavascriptInterface
		public void joinQQGroup(Activity activity) {
			PlatformLog.e("platform joinQQGroup()");
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					PlatformChannel.joinQQGroup(mActivity);
				}
			});
		}
	}

	/**
	 * Joins entries in the map's iteration order as key=value with "&" between them and none at
	 * the end. A null value becomes empty, so {a=1, b=null} gives "a=1&b=".
	 */
	private String transMapToString(Map map) {
		java.util.Map.Entry entry;
		StringBuffer sb = new StringBuffer();
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			entry = (java.util.Map.Entry) iterator.next();
			sb.append(entry.getKey().toString())
					.append("=")
					.append(entry.getValue() == null ? "" : entry.getValue()
							.toString()).append(iterator.hasNext() ? "&" : "");
		}

		return sb.toString();
	}

	@SuppressWarnings("unused")
	private String decode(String s, byte key) {
		if (key != 0) {
			try {
				byte[] o = s.getBytes("UTF-8");
				for (int i = 0; i < o.length; i++) {
					o[i] ^= key;
				}
				s = new String(o);
			} catch (Exception e) {
				e.printStackTrace();
				PlatformLog.e("get string utf-8 decode error");
				s = null;
			}

		}
		return s;
	}

	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("*/*");
		String[] mimeTypes = { "image/*", "video/*" };
		i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		mActivity.startActivityForResult(
				Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Same request for the array-based callback, wrapped in an explicit ACTION_CHOOSER intent with
	 * a title.
	 */
	private void onenFileChooseImpleForAndroid(
			ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("*/*");
		String[] mimeTypes = { "image/*", "video/*" };
		contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		mActivity.startActivityForResult(chooserIntent,
				FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A result with no pending callback is ignored.
			if (null == this.mUploadMessage)
				return;

			Uri result = null;

			if (intent != null && resultCode == mActivity.RESULT_OK) {
				result = intent.getData();
			}

			if (result != null) {
				final String imagePath = ImageFilePath.getPath(mActivity,
						result);
				if (!TextUtils.isEmpty(imagePath)) {
					result = Uri.parse("file:///" + imagePath);
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = null;
			if (intent != null && resultCode == mActivity.RESULT_OK) {
				result = intent.getData();
			}
			// A cancelled or empty pick delivers an empty array rather than null, which still
			// completes the WebView's request.
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}

	}

	/**
	 * 安全的设置屏幕方向
	 *
	 * @param oritentaionSafely
	 */
	public void setScreenOritentaionSafely(int oritentaionSafely) {
		// Does nothing on API level 26. On other levels it applies only portrait or sensor
		// landscape, ignores any other value, and swallows any exception.
		try {
			PlatformLog.d("setScreenOritentaionSafely setScreenOritentaionSafely()" +
					+oritentaionSafely);
			if (Build.VERSION.SDK_INT != 26) {
				PlatformLog.d("setScreenOritentaionSafely setScreenOritentaionSafely(2)" +
						+oritentaionSafely);
				if (oritentaionSafely == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if(oritentaionSafely == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}
		}catch (Exception e){
			e.printStackTrace();

		}
	}

}
