/*
 * Signals completion through onFinish alone, carrying no result or error data.
 */
package com.obvanix.sdk.channel.platform.core.callback;

public interface OnCheckBillingValuesCallback {
	public void onFinish();
}
