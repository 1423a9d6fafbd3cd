/*
 * Contract for two Activity-based actions: doPayOoap takes its parameters from a Bundle, and
 * doStartGame takes them from a PDPayUserInfo.
 */
package com.obvanix.utils;

import android.app.Activity;
import android.os.Bundle;

import com.obvanix.utils.config.PDPayUserInfo;

public interface PDPayOOAPInterface {
	/**
	 * 获取ooap的支付链接
     */
	public void doPayOoap(Activity activity, Bundle bundle);

	/**
	 * 获取ooap的开始游戏链接
     */
	public void doStartGame(Activity activity, PDPayUserInfo userinfo);

}
