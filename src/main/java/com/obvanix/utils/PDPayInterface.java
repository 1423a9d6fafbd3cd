/*
 * Payment plugin contract: init takes a context and a debug flag, doPay takes payment parameters
 * in a Bundle, and lifecycle events come through LifeCycleAble.
 */
package com.obvanix.utils;

import android.content.Context;
import android.os.Bundle;

public interface PDPayInterface extends LifeCycleAble {
	/**
	 * 支付接口的初始化插件
	 * */
	public void init(Context context, boolean debugable);

	/**
	 * 支付
	 * */
	public void doPay(Context context, Bundle bundle);
}
