/*
 * Runs a QR-code login as two server requests that share state through static fields.
 * PdhandleqrcodeConfirm reads "customParam" and "uuid" from the bundle and stores them, along with
 * the context, in statics. It then sends a confirm request; a JSON reply whose code is 1 opens
 * PDSDKMainActivity through doQRLoginConfirm, and any other reply reports failure through
 * PDReflectResult.callBackQrCodeLogin. PdhandleqrcodeLogin later sends the login request using
 * those stored statics, so it must run after a confirm call has set them. It reports success only
 * when the reply's code is 1.
 */
package com.obvanix.pd.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvanix.pd.Callback.PDReflectResult;
import com.obvanix.pd.Callback.ResultCode;
import com.obvanix.pd.UI.Account.PDSDKMainActivity;
import com.obvanix.pd.httpResquest.PDQrcodeRequest;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.network.PDHttpBase;

import org.json.JSONObject;

public class PdQrcode {
	/**
	 * Written on each confirm call and read by PdhandleqrcodeLogin; the latest confirm call
	 * overwrites the previous values.
	 */
	private static String myCustomParams;
	private static String myUuid;
	private static Context mContext;
	private static PDQrcodeLoginCallback mPdQrcodeLoginCallback;
	public static final String PD_QRCODE_LOGIN_SUCCESS_MSG = "sdk登陆成功";
	public static final String PD_QRCODE_CONFIRM_ERROR_MSG = "扫码确认时出错";
	public static final String PD_QRCODE_LOGIN_ERROR_MSG = "sdk登陆确认时出错";

	public static void PdhandleqrcodeConfirm(final Context context, final Bundle bundle) {

		myCustomParams = bundle.getString("customParam");
		myUuid = bundle.getString("uuid");
		mContext = context;
		PDQrcodeRequest.PDQrcodeConfirm(context, myUuid, myCustomParams, new PDHttpBase.OnRequestListener<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				PDLog.d("result :" + result);
				try {
					JSONObject json = new JSONObject(result);
					int serviceCode = json.getInt("code");
					// Only code 1 counts as confirmed. A reply that is not JSON, or has no integer
					// "code", throws and is reported as a failure in the catch.
					if (serviceCode == 1) {
						doQRLoginConfirm(mContext, bundle);
					} else {
						PDReflectResult.callBackQrCodeLogin(
								ResultCode.RESULT_CODE_FAIL, new Bundle());
					}

				} catch (Exception e) {
					e.printStackTrace();
					PDReflectResult.callBackQrCodeLogin(
							ResultCode.RESULT_CODE_FAIL, new Bundle());

				}

			}

			@Override
			public void onFailed(int statusCode, String content, Object result) {
				PDReflectResult.callBackQrCodeLogin(
						ResultCode.RESULT_CODE_FAIL, new Bundle());
			}
		});


	}

	public static void doQRLoginConfirm(Context context, Bundle bundle) {
		try {
			Intent intent = new Intent(context, PDSDKMainActivity.class);
			// Writes into the caller's own bundle, so the extras carry content 1011 alongside the
			// original keys.
			bundle.putInt("content", 1011);
			// Rewrites both keys with an empty-string default, so a bundle missing "uuid" still
			// sends "uuid" as "".
			bundle.putString("customParam",bundle.getString("customParam",""));
			bundle.putString("uuid",bundle.getString("uuid",""));
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			PDLog.e(e);
		}
	}


	public static void PdhandleqrcodeLogin() {

		// Uses the context, uuid and custom parameter stored by the last confirm call; before any
		// confirm call they are all null.
		PDQrcodeRequest.PDQrcodeLogin(mContext, myUuid, myCustomParams, new PDHttpBase.OnRequestListener<String>() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String result) {
				PDLog.d("result :" + result);
				try {
					JSONObject json = new JSONObject(result);
					int serviceCode = json.getInt("code");
					// Code 1 is the only success. A non-1 code, a parse error or a network failure
					// each send RESULT_CODE_FAIL with an empty bundle.
					if (serviceCode == 1) {
						PDReflectResult.callBackQrCodeLogin(
								ResultCode.RESULT_CODE_SUCCESS, new Bundle());
					} else {
						PDReflectResult.callBackQrCodeLogin(
								ResultCode.RESULT_CODE_FAIL, new Bundle());
					}
				} catch (Exception e) {
					e.printStackTrace();
					PDReflectResult.callBackQrCodeLogin(
							ResultCode.RESULT_CODE_FAIL, new Bundle());
				}
			}

			@Override
			public void onFailed(int statusCode, String content, Object result) {
				PDReflectResult.callBackQrCodeLogin(
						ResultCode.RESULT_CODE_FAIL, new Bundle());
			}
		});


	}
}
