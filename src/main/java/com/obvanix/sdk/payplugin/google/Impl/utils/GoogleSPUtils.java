/*
 * Stores the SDK order id and register id together in the private SharedPreferences file
 * pdsdk_google_sp and reads string values back by key. setGoogleSP writes through saveSP in one
 * synchronous commit. The getters load the whole file through getSP and fall back to "" with a
 * debug log when a key is absent or empty.
 */
package com.obvanix.sdk.payplugin.google.Impl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class GoogleSPUtils {
    public static final String GOOGLE_SP_FILENAME = "pdsdk_google_sp";
    public static final String SP_PDSDK_REGISTER_NAME = "PDRegisterID";
    public static final String SP_PDSDK_ORDER_NAME = "PDOrder";
    public static final String SP_GOOGLE_PURCHASE_NAME= "Purchase";

	/**
	 * 将键值写入SharedPreferences
	 */
	private static boolean saveSP(Context context, String spName, Map<String, Object> param){
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only Integer, Float, Long, Boolean and String values are written; null and other types
		// match no branch and leave that key unchanged. commit() blocks and returns false if the
		// write fails.
		for (Map.Entry<String, Object> entry : param.entrySet()){
			Object value = entry.getValue();
			if(value instanceof Integer){
				editor.putInt(entry.getKey(),(Integer)value);
			}else if(value instanceof Float){
				editor.putFloat(entry.getKey(), (Float) value);
			}else if(value instanceof Long){
				editor.putLong(entry.getKey(), (Long) value);
			}else if(value instanceof Boolean){
				editor.putBoolean(entry.getKey(),(Boolean)value);
			}else if(value instanceof String){
				editor.putString(entry.getKey(),(String)value);
			}
		}
		return editor.commit();
	}

	private static Map<String, Object> getSP(Context context, String spName){
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// getAll returns every stored entry; the cast is unchecked and the values keep their
		// stored types.
		Map<String, Object> allSettings = (Map<String, Object>)sp.getAll();
		return allSettings;
	}

	/**
	 * The commit result is discarded. saveSP skips a null argument, so the value already stored
	 * for that key stays in place.
	 */
	public static void setGoogleSP(Context context, String orderid, String registerId) {
		Map<String, Object> insert_data = new HashMap<>();
		insert_data.put(SP_PDSDK_ORDER_NAME, orderid);
		insert_data.put(SP_PDSDK_REGISTER_NAME, registerId);
		saveSP(context, GOOGLE_SP_FILENAME, insert_data);
	}

	public static String getGoogleformSP(Context context,String SPNAME){

		Map<String, Object> google_sp = getSP(context, GOOGLE_SP_FILENAME);
		if( google_sp != null){
			if(google_sp.get(SPNAME) != null){
				// The cast assumes a String value, which holds for the keys that setGoogleSP
				// writes.
				String userInfo = (String) google_sp.get(SPNAME);
				if(!TextUtils.isEmpty(userInfo)){
					return userInfo;
				}
			}
		}
		PDLog.d( "getUserInfoSP Key :" +SPNAME +  " error" );
		return "";
	}


	/**
	 * 获取注册ID
	 */
	public static String getGoogleRegisterID(Context context) {
		return getGoogleformSP(context, SP_PDSDK_REGISTER_NAME);
	}

	/**
	 * 获取ordeid
	 */
	public static String getPDSDKOrderID(Context context) {
		return getGoogleformSP(context, SP_PDSDK_ORDER_NAME);
	}
	/**
	 * 获取Purchase
	 */
	public static String getGooglePurchase(Context context) {
		// setGoogleSP never writes the Purchase key, so this returns "" unless that key holds a
		// non-empty string in the same file.
		return getGoogleformSP(context, SP_GOOGLE_PURCHASE_NAME);
	}

}
