/*
 * Turns SDK outcomes into JSON strings for one registered OnPDHandleCallback. Each callBack method
 * maps its ResultCode to a numeric code through a PDMessage getter, looks up that code's message
 * text, wraps code, message and a payload with PDResultHandle, and hands the string to
 * callBackResult. The callback lives in a static field shared by all methods, so setHandleCallback
 * has to run before any result is sent. A successful login also records the session in PDManager
 * and preferences before its result goes out.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.UI.FloatWindows.PDFloatWindowsManger;
import com.obvanix.pd.config.PDGanmeInfo;
import com.obvanix.pd.config.PDMessage;
import com.obvanix.utils.CallBack.OnPDHandleCallback;
import com.obvanix.utils.CallBack.PDPayCallback;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.SPUtils;

public class PDReflectResult {
	private static OnPDHandleCallback mHandleCallback;
	
	public static void setHandleCallback(OnPDHandleCallback handleCallback){
		// The same callback is passed to PDPayCallback, so payment results reach the same receiver
		// as the results sent from this class.
		PDPayCallback.setHandleCallback(handleCallback);
		mHandleCallback = handleCallback;
	}
	
	private static void callBackResult(String result){
		PDLog.d("callBackResult = "+result);
		mHandleCallback.onCommonResult(result);
	}

	public static void callBackInit(ResultCode resultCode){
		int code = PDMessage.getInitCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		String initResult = PDResultHandle.getCommonResult(code, message, "");
		callBackResult(initResult);
	}
	
	public static void callBackLogin(ResultCode resultCode, Bundle LoginResult) {
		if (resultCode == ResultCode.RESULT_CODE_SUCCESS) {
			// On success the Bundle is expected to hold "userid", "token", "account_id" and
			// "account_type"; nickname falls back to "nickname" when absent, and the channel id
			// comes from PDManager rather than the Bundle.
			String pd_uid = LoginResult.getString("userid");
			String token = LoginResult.getString("token");
			String accid = LoginResult.getString("account_id");
			String nickname = LoginResult.getString("nickname", "nickname");
			String channel = PDManager.getInstance().getPdInfo().getChannelId();
			String accountType = LoginResult.getString("account_type");
			PDGanmeInfo pdGanmeInfo = new PDGanmeInfo(pd_uid,token,channel);
			// The game info is stored before the float window check and the welcome toast run, and
			// before the result is built below.
			PDManager.getInstance().setPdGameInfo(pdGanmeInfo);
			//检查悬浮窗弹窗问题公告等
			PDFloatWindowsManger.CheckPopWinows();
            //存储用户信息
            SPUtils.setUserInfoSP(token, pd_uid, accid, nickname);
            //显示欢迎界面
            PDManager.getInstance().showWelcomeToast(accountType, nickname);
		}

		// This part runs for every ResultCode, so failures and cancels are reported in the same
		// login format; getLoginResult accepts a null Bundle.
		int code = PDMessage.getLoginCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		String loginResult = PDResultHandle.getLoginResult(code, message, LoginResult);
		//快速游客登录开关
		if (PDManager.getInstance().getPdInfo().isFastGuestLogin() && "1".equals(SPUtils.getFastGuestFlag())) {
			SPUtils.setFastGuestFlag("0");
		}
		callBackResult(loginResult);
	}

	public static void callBackLogout(ResultCode resultCode, Bundle LogoutResult){
		int code = PDMessage.getLogoutCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		// The Bundle's toString() text becomes the data field; getCommonResult keeps it as a plain
		// string unless it begins with { or [.
		String logoutResult = PDResultHandle.getCommonResult(code, message, LogoutResult.toString());
		callBackResult(logoutResult);
	}

	public static void callBackUserCenter(ResultCode resultCode, Bundle UsercenterResult) {
		int code = PDMessage.getUsercenterCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		String usercenterResult = PDResultHandle.getCommonResult(code, message, UsercenterResult.toString());
		callBackResult(usercenterResult);
	}

	public static void callBackUserInitCenter(ResultCode resultCode, Bundle UsercenterResult) {
		int code = PDMessage.getUsercenterInitCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		String usercenterResult = PDResultHandle.getCommonResult(code, message, UsercenterResult.toString());
		callBackResult(usercenterResult);
	}

	public static void callBackFAQ(ResultCode resultCode, Bundle faq){
		int code = PDMessage.getFAQCode(resultCode);
		String message = PDMessage.getContentByCode(code);
		String faqResult = PDResultHandle.getCommonResult(code, message, faq.toString());
		callBackResult(faqResult);
	}

	public static void callBackQrCodeLogin(ResultCode resultCode, Bundle faq){
		int code = PDMessage.getQrcodeLogin(resultCode);
		String message = PDMessage.getContentByCode(code);
		String csResult = PDResultHandle.getCommonResult(code, message, faq.toString());
		callBackResult(csResult);
	}

	public static void callBackBindGuest(ResultCode resultCode, Bundle faq){
		int code = PDMessage.getBindGUest(resultCode);
		String message = PDMessage.getContentByCode(code);
		String csResult = PDResultHandle.getCommonResult(code, message, faq.toString());
		callBackResult(csResult);
	}

	public static void callBackUnbindGuest(ResultCode resultCode, Bundle faq){
		int code = PDMessage.getUnbindGUest(resultCode);
		String message = PDMessage.getContentByCode(code);
		String csResult = PDResultHandle.getCommonResult(code, message, faq.toString());
		callBackResult(csResult);
	}
	
	public static void callBackAutoLogin(Bundle autoLoginresult) {
		// 自动登录结果码
		int code = 119;
		// Unlike the other methods, no ResultCode is mapped here; the result always carries code
		// 119 and an empty data string.
		String message = PDMessage.getContentByCode(code);
		String autoLoginResult = PDResultHandle.getCommonResult(code, message, "");
		callBackResult(autoLoginResult);
	}
	
	
	public static void callBackOoapCallback(String sku){
		// The code comes from a getter that takes no ResultCode, and the sku becomes the data
		// field, parsed as JSON only if it starts with { or [.
		int code = PDMessage.getPayOOapCallbackCode();
		String message = PDMessage.getContentByCode(code);
		String completeResult = PDResultHandle.getCommonResult(code, message, sku);
		callBackResult(completeResult);
	}

}
