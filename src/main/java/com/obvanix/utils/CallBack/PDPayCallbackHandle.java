/*
 * Builds the JSON strings for SDK results. Each has a state_code and a message field, plus a data
 * or sku field depending on the method. Each method returns the object's toString, so the caller
 * gets a single JSON text.
 */
package com.obvanix.utils.CallBack;

import com.obvanix.utils.LogUtils.PDLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错误码
 */
public class PDPayCallbackHandle {
	/**
	 * 返回的信息
	 * */
	public static String getCommonResult(int error_code, String message, String data)
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", message);
			// data goes in as a nested object if it starts with "{", as an array if it starts with
			// "[", otherwise as plain text; for example, "[1,2]" gives "data":[1,2]. If parsing
			// throws, the exception is logged and the fields already put are kept.
			if(data.startsWith("{"))
			{
				obj.put("data", new JSONObject(data));
			}else if(data.startsWith("["))
			{
				obj.put("data", new JSONArray(data));
			}else
			{
				obj.put("data", data);
			}
		} catch (Exception e)
		{
			PDLog.e(e);
		}
		return obj.toString();
	}

	public static String getPayResult(int error_code, String message)
	{
		JSONObject obj = null;
		try
		{
			obj = new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", message);

		} catch (Exception e)
		{
			PDLog.e(e);
		}
		return obj.toString();
	}
	/**
	 * Same as getPayResult plus a sku field, giving {"state_code":…,"message":…,"sku":…}.
	 */
	public static String getOOAPPayResult(int error_code, String msg, String Sku) {
		JSONObject obj = null;
		try {
			obj = new JSONObject();
			obj.put("state_code", error_code);
			obj.put("message", msg);
			obj.put("sku", Sku);

		} catch (Exception e) {
			PDLog.e(e);
		}
		return obj.toString();
	}
}
