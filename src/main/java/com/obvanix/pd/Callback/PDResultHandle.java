/*
 * Builds the JSON strings returned to the game: each has "state_code" and "message", the common
 * form adds a "data" field and the login form adds token, userid and nickname at the top level.
 */
package com.obvanix.pd.Callback;

import android.os.Bundle;

import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDResultHandle {

    // 通用 data数据可根据返回的类型正常返回，调试问题方便
    public static String getCommonResult(int error_code, String message, String data) {
    	JSONObject obj = null;
    	try {
			obj= new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", message);
			// Data beginning with "{" becomes a nested object and "[" a nested array, so "sku1"
			// yields "data":"sku1"; if parsing fails or data is null, the error is logged and the
			// result keeps only state_code and message.
			if (data.startsWith("{")) {
				obj.put("data", new JSONObject(data));
			} else if (data.startsWith("[")) {
				obj.put("data", new JSONArray(data));
			} else {
				obj.put("data", data);
			}
		} catch (Exception e) {
			PDLog.e(e);
		}
    	return obj.toString();
    }
    

    
    public static String getLoginResult(int error_code, String message, Bundle result) {
    	JSONObject obj = null;
    	try {
			obj= new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", message);
			JSONObject dataObj = new JSONObject();
			// These fields sit beside state_code rather than under "data"; a key missing from the
			// Bundle gives null, and JSONObject.put with null leaves that field out.
			if(result != null) {
				obj.put("token", result.getString("token"));
				obj.put("userid", result.getString("userid"));
				obj.put("nickname", result.getString("nickname"));
			}
		} catch (Exception e) {
			PDLog.e(e);
		}
    	return obj.toString();
    }


    public static String getPayResult(int error_code, String message) {
    	JSONObject obj = null;
    	try {
			obj= new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", message);
		} catch (Exception e) {
			PDLog.e(e);
		}
    	return obj.toString();
    }
}
