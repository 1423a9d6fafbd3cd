package com.obvanix.pd.Callback;

/**
 * Outcome that PDMessage maps to a numeric result code for each operation.
 */
public enum ResultCode {
	
	//成功
	RESULT_CODE_SUCCESS,
	//失败
	RESULT_CODE_FAIL,
	//取消
	RESULT_CODE_CANCEL,

	
}
