/*
 * Loads the native library "obvanix" when the class is first initialized, so it is loaded before
 * any of the declared native methods runs.
 */
package com.obvanix.utils;

import android.content.Context;

/**
 * 加载SO库的native工具类
 */

public class NativeUtils {
	static {
		System.loadLibrary("obvanix");
	}
	public static String TAG = "NativeUtils";

	public final static native byte[] a(Context context);

	public final static native byte[] d(String code, byte[] no);

	public final static native String c(byte[] e1, byte[] no);

	public final static native byte[] b(byte[] e1, byte[] no);

}
