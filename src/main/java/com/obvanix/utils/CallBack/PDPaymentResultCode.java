package com.obvanix.utils.CallBack;

/**
 * These values are mapped to numeric codes by PDPaymentMessage before reaching the host.
 */
public enum PDPaymentResultCode {
	// 支付成功
	RESULT_CODE_SUCCESS,
	// 支付失败
	RESULT_CODE_FAIL,
	// 取消支付
	RESULT_CODE_CANCEL;
}
