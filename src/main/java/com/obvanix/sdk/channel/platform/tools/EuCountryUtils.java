/*
 * Decides whether a GDPR consent web view must be shown, and otherwise reports success through the
 * supplied OnHandleGPDRCallback at once. The check only runs when the common property
 * check_eucountry_flag equals "1", and the web view only opens for an EU country with no stored
 * GPDR_CONFIRMED key.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;

import com.obvanix.sdk.channel.platform.core.impl.PlatformWebview.EuCountryWebviewImpl;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleGPDRCallback;
import com.obvanix.sdk.channel.platform.tools.LangueUtils.LangueManager;
import com.obvanix.sdk.channel.platform.tools.SharePreferenceUtils.PlatformPropertySP;
import com.obvanix.sdk.channel.platform.ui.activity.PlatformBaseWebActivity;

public class EuCountryUtils {
	private static final EuCountryUtils ourInstance = new EuCountryUtils();
	public static EuCountryUtils getInstance() {
		return ourInstance;
	}

	public static String GPDR_CONFIRMED ="gpdr_confirmed_flag";

	private OnHandleGPDRCallback mOnHandleGPDRCallback;

	private EuCountryUtils() {
	}

	public void checkEUCountry(Activity context,OnHandleGPDRCallback onHandleGPDRCallback){
		//检查欧盟国家
		mOnHandleGPDRCallback = onHandleGPDRCallback;
		// A missing property counts as "0", which skips the check and reports success.
		String eu_flag = PropertiesUtil.getCommPro(context,"check_eucountry_flag")==null? "0":PropertiesUtil.getCommPro(context,"check_eucountry_flag");
		PlatformLog.d("eu_flag is :"+eu_flag);
		if(eu_flag.equalsIgnoreCase("1")){
			PlatformLog.d("check for EU country ");
			boolean isEU = LangueManager.isEuCountry(context);
			if(isEU){
				// Only the presence of the key in shared preferences is tested, not its value.
				if( !PlatformPropertySP.HasKeyFormSP(context,GPDR_CONFIRMED)){
					PlatformLog.d("玩家没有确认过GPDR");
					//show webview alert
					showEUConfirm(context, onHandleGPDRCallback);
				}else {
					PlatformLog.d("玩家确认过GPDR");
					mOnHandleGPDRCallback.onSuccess();

				}
			}else {
				PlatformLog.d("非欧盟国家，不需要弹框");
				mOnHandleGPDRCallback.onSuccess();
			}

		}else {
			PlatformLog.d("don't check ");
			mOnHandleGPDRCallback.onSuccess();
		}
	}

	private void showEUConfirm(Activity context, OnHandleGPDRCallback onHandleGPDRCallback){
		PlatformLog.d("showEUConfirm() ->start");
		// On this path success is left to the web view implementation, which receives the
		// callback; nothing here calls onSuccess.
		EuCountryWebviewImpl euCountryWebview = new EuCountryWebviewImpl(context,onHandleGPDRCallback);

		PlatformBaseWebActivity.CreateWebView(context, euCountryWebview,false);
		PlatformLog.d("showEUConfirm() ->finish");
	}
}
