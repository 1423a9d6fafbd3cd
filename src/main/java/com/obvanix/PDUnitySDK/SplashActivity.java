/*
 * Leaves the splash screen for the game's main activity: endSplash reads that activity's class
 * name from the "Game_MainActivity_Name" meta-data of the application, loads the class by
 * reflection, starts it with fade transitions and finishes the splash.
 */
package com.obvanix.PDUnitySDK;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.obvanix.sdk.platform.impl.MySplashActivity;

public class SplashActivity extends MySplashActivity {
	private ApplicationInfo appInfo = null;
	String Game_MainActivity_Name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initSplash(){
	}
	
	@Override
	public void endSplash(){
		appInfo = getAppInfo();
		Game_MainActivity_Name = appInfo.metaData
				.getString("Game_MainActivity_Name");
		try {

			Class<?> classNme = null;
			// The meta-data value must be a fully qualified class name; if the class can't be
			// found, the exception is only printed and the splash is not finished.
			classNme = Class.forName(Game_MainActivity_Name);
			Intent intent = new Intent(this, classNme);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前应用包的信息
	 */
	private ApplicationInfo getAppInfo() {
		ApplicationInfo appInfo = null;
		try {
			// Without GET_META_DATA the returned metaData would be null; any failure here is
			// printed and null is returned.
			appInfo = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appInfo;
	}
}
