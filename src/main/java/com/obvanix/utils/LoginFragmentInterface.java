/*
 * Login plugin hooks tied to a DialogFragment: one receives its fragment results, and the other
 * sets up third-party login on it.
 */
package com.obvanix.utils;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

/**
 * 登陆插件支持fragment
 */
public interface LoginFragmentInterface {
	public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data);
	public void initThirdOnFragment(DialogFragment fragment);
}
