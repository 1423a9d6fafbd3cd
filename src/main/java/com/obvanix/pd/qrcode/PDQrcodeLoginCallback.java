/*
 * Callback contract with three outcomes, each passing a status code and an info string.
 */
package com.obvanix.pd.qrcode;

public interface PDQrcodeLoginCallback {

	void onComplete(int statusCode, String info);

	void onCancel(int statusCode, String info);

	void onError(int statusCode, String info);
}
