/*
 * Hooks that let a plugin receive Activity lifecycle events and onActivityResult. Each method gets
 * the Activity the event belongs to. onActivityResult also gets the request code, the result code
 * and the returned Intent.
 */
package com.obvanix.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * LifeCycleAble
 */
public interface LifeCycleAble {
	public  void onStart(Activity activity);

	public  void onResume(Activity activity);
	
	public  void onRestart(Activity activity);

	public  void onPause(Activity activity);

	public  void onStop(Activity activity);

	public  void onDestroy(Activity activity);

	public  void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

}
