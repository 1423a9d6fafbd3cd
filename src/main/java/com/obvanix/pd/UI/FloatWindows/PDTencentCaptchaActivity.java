/*
 * Shows a captcha web page in a fixed-size activity and returns the outcome to the caller through
 * the activity result. open starts it for result with a query string that is appended to the
 * captcha URL. onCreate builds the views, loads the page and starts a loading animation. The page
 * reports back through the JavaScript object pdActv, whose catpchaResult sets a success or fail
 * code with ticket and rand extras. The close button, the back key, unparsable reports and unknown
 * statuses all give the fail code.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.config.PDHttpContants;

import org.json.JSONObject;

public class PDTencentCaptchaActivity extends Activity {

	private Activity mActivity;
	/**
	 * The request code and the success result code share one value; callers tell them apart by
	 * which onActivityResult argument they read.
	 */
	public static final int VERTIFY_REQUEST_CODE_FOR_ANDROID = 10861;
	public static final int VERTIFY_SUCCESS_RESULTCODE_FOR_ANDROID = 10861;
	/**
	 * Intent extra keys under which the ticket and rand of a verified captcha are returned.
	 */
	public static final String VERTIFY_TICKET = "vertify_ticket";
	public static final String VERTIFY_RAND = "vertify_rand";
	public static final int VERTIFY_FAIL_RESULTCODE_FOR_ANDROID = 10862;
	/**
	 * Query string from open, appended verbatim after '?' to the base URL, e.g. "a=1&b=2" gives
	 * base?a=1&b=2.
	 */
	private String extraData = "";
	private String captchaUrl = "";
	private RelativeLayout mMainRelativeLayout;
	private WebView mWebView;
	private ImageView mLoadingImg;
	private ImageView mCloseImg;
	private ImageView mRefreshImg;
	private AnimationDrawable mAnim;

	private Context myContext;

	/**
	 * The context must really be an Activity, since it is cast in order to start for result.
	 */
	public static void open(Context act, String data) {
		Intent intent = new Intent(act, PDTencentCaptchaActivity.class);
		intent.putExtra("extraData", data);
		((Activity) act).startActivityForResult(intent,
				VERTIFY_REQUEST_CODE_FOR_ANDROID);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myContext = this;
		mActivity = this;
		Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		extraData = getIntent().getStringExtra("extraData");
		// Must run before setContentView, because it inflates the root layout that becomes the
		// content view.
		initView();
		setContentView(mMainRelativeLayout);
	}

	private void initView() {
		// Layout and view ids are looked up by resource name at run time, so renaming any of these
		// resources breaks inflation or leaves a view null.
		int id = ResourcesUtil.getLayout("pd_sdk_tencent_captcha_webview", myContext);
		mMainRelativeLayout = (RelativeLayout) View.inflate(myContext, id, null);
		mWebView = (WebView) mMainRelativeLayout.findViewById(ResourcesUtil
				.getId("pd_sdk_captcha_webview"));
		mLoadingImg = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil
				.getId("pd_sdk_dialog_captcha_loading_ImageView"));
		mCloseImg = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil
				.getId("pd_webview_close_iv"));
		mRefreshImg = (ImageView) mMainRelativeLayout.findViewById(ResourcesUtil
				.getId("pd_webview_refresh_iv"));
		initWebView();
		startAnim();
		mCloseImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing by hand reports the fail code with no data intent.
				setResult(PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID);
				PDTencentCaptchaActivity.this.finish();
			}
		});
		mRefreshImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
	}

	/**
	 * The loading image background must be an AnimationDrawable, since it is cast and started
	 * here.
	 */
	private void startAnim() {
		int idAnimDrawable = ResourcesUtil
				.getAnim("pd_sdk_dialog_loading_anim");
		mLoadingImg.setBackgroundResource(idAnimDrawable);
		mAnim = (AnimationDrawable) mLoadingImg.getBackground();
		mAnim.start();
	}

	private void stopAnim() {
		if (mAnim.isRunning())
			mAnim.stop();
	}

	private void initWebView() {
		// With an empty extraData, the URL ends in a bare '?'.
		captchaUrl = PDHttpContants.getTencentCaptChaWebUrl() + "?" + extraData;
		PDLog.d("captchaUrl:" + captchaUrl);
		CookieSyncManager.createInstance(myContext);
		CookieSyncManager.getInstance().startSync();
		// Session cookies are dropped so each captcha starts without an earlier session.
		CookieManager.getInstance().removeSessionCookie();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);// 开启本地DOM storage功能
		mWebView.requestFocusFromTouch();
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		/*******************启用多种优化********************/
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// No-cache mode makes every load, including a refresh, fetch the page again.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		/*******************启用多种优化********************/

		mWebView.setWebViewClient(new WebViewClient() {
			// Keeps every navigated link inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				webview.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(captchaUrl);
		mWebView.freeMemory();
		// The page calls back through window.pdActv, which maps to JSNotify.
		mWebView.addJavascriptInterface(new JSNotify(), "pdActv");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, sizing the window from dimension resources so it shows as a
		// fixed-size dialog rather than full screen.
		int width = this.getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_w"));
		int height = this.getResources().getDimensionPixelSize(
				ResourcesUtil.getDimen("pd_sdk_dialog_layout_h"));

		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = height;
		p.width = width;
		getWindow().setAttributes(p);
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down first; mAnim is null-checked because stopAnim dereferences it.
		mWebView.removeAllViews();
		mWebView.destroy();
		if (mAnim != null) {
			stopAnim();
			mAnim = null;
		}
		super.onDestroy();
	}

	/**
	 * Set false by a done report and back to true only by a verify report; while false, closeWeb
	 * does nothing.
	 */
	private boolean canClose = true;

	public void closeWeb() {
		if (canClose) {
			PDTencentCaptchaActivity.this.finish();
		}
	}

	public class JSNotify {
		@JavascriptInterface
		public void catpchaResult(String data) {
			PDLog.d("catpchaResult:" + data);
			Intent result = new Intent();
			try {
				try {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (Exception e) {
						// Unparsable data sets the fail code; the return still passes through the
						// finally block, so closeWeb runs.
						PDTencentCaptchaActivity.this
								.setResult(PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID,
										result);
						return;
					}
					String status = jsonObject.optString("status", "");
					if (status.equalsIgnoreCase("verify")) {
						canClose = true;
						// getInt throws if code is missing, which lands in the outer catch with
						// the fail code; a missing ticket or rand becomes an empty string.
						int code = jsonObject.getInt("code");
						String tickets = jsonObject.optString("ticket", "");
						String rand = jsonObject.optString("rand", "");
						result.putExtra(PDTencentCaptchaActivity.VERTIFY_TICKET,
								tickets);
						result.putExtra(PDTencentCaptchaActivity.VERTIFY_RAND,
								rand);
						// Only code 0 counts as success; any other code still returns ticket and
						// rand, but with the fail code.
						if (code == 0) {
							PDTencentCaptchaActivity.this
									.setResult(
											PDTencentCaptchaActivity.VERTIFY_SUCCESS_RESULTCODE_FOR_ANDROID,
											result);
						} else {
							PDTencentCaptchaActivity.this
									.setResult(
											PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID,
											result);
						}
					} else if (status.equalsIgnoreCase("done")) {
						// A done report hides the controls and stops the loader but keeps the page
						// open, because closeWeb in the finally block now does nothing.
						canClose = false;
						PDTencentCaptchaActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mCloseImg.setVisibility(View.GONE);
								mLoadingImg.setVisibility(View.GONE);
								mRefreshImg.setVisibility(View.GONE);
								if (mAnim != null) {
									stopAnim();
								}
							}
						});
					} else {
						PDTencentCaptchaActivity.this
								.setResult(
										PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID,
										result);
					}
				} catch (Exception e) {
					PDTencentCaptchaActivity.this.setResult(
							PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID,
							result);
				}
			} finally {
				// Every report ends here, including a parse failure, and closes the activity only
				// while canClose is true; after a done report, only a verify report can close it.
				closeWeb();
			}

		}
	}

	@Override
	public void onBackPressed() {
		// The back key gives the fail code without data, the same as the close button.
		setResult(PDTencentCaptchaActivity.VERTIFY_FAIL_RESULTCODE_FOR_ANDROID);
		finish();
	}
}
