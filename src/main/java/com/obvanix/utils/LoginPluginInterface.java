package com.obvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * LoginPluginInterface
 */
public interface LoginPluginInterface extends LifeCycleAble, LoginFragmentInterface {

	/**
	 * 初始化login插件
	 * */
	public void init(Context context, boolean debugable, Bundle bundle);

	/**
	 * 开始login
	 * 
	 * @param callback   @code 适用于第三方SDK登陆flag   @userinfo 平台存根(预留字段)
	 * */
	public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback callback);

	/**
	 * 开始logout
	 * */
	public void doLogout(Activity activity);
}
