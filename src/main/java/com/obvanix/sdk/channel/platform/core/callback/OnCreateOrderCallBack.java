/*
 * Order creation result: id and currency on success, code and message on failure.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnCreateOrderCallBack {
	
	public void onSuccess(String orderId, String currency);
	
	public void onFailed(String errorCode, String errorMessage);
	
	public void onFinish();
}
