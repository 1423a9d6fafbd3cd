/*
 * Sends asynchronous HTTP requests through AsyncHttpUtils and turns each reply into calls on a
 * caller-supplied OnRequestListener. Each public request method first calls onStart and logs the
 * URL. It then builds the body, query or headers from app settings read from the PDAppInfoUtils
 * singleton, hands the request off, and later parses the reply into an HttpMoudleBase, a
 * JSONObject or a String before choosing onSuccess or onFailed. Exceptions thrown while setting up
 * a request are caught and reported through onFailed. Several methods write an ecid entry into the
 * caller's own map for one channel id, and the encrypted variant makes a per-request AES key that
 * is reused to decrypt the reply.
 */
package com.obvanix.utils.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDEncryptionUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.PDStringUtils;
import com.obvanix.utils.PDUtils.ResourcesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has only static members and keeps no state of its own, so every call reads the app settings
 * again from PDAppInfoUtils.
 */
public class PDHttpBase {

	/**
	 * Passed as the code in every onSuccess call in this class.
	 */
	public static final int NET_SUCCESS = 200; // 请求成功
	public static final int NET_ERROR = 404; // 请求失败
	/**
	 * Used when a reply body cannot be parsed (PDDoPost, PDDoPostEncrypt); it is negative, unlike
	 * the HTTP-style 200 and 404.
	 */
	public static final int JSON_ERROR = -2; // 解析Json异常


	/**
	 * Callbacks for one request; onFailed's third argument carries the server's data when the
	 * server reported a failure, and null for network or parse failures.
	 */
	public interface OnRequestListener<T> {
		/**
		 * 请求开始
		 */
		public void onStart();

		/**
		 *
		 * @param code
		 *            返回状态码
		 * @param t
		 *            返回对象
		 */
		public void onSuccess(int code, T t);

		/**
		 *
		 * @param code
		 *            返回状态码
		 * @param errorMsg
		 *            错误信息
		 */
		public void onFailed(int code, String errorMsg, Object object);

	}


	/**
	 * 测试网络是否畅通
	 * @param context
	 * @param URL
	 * @param listener
	 */
	public static void PDDoTestConnect( Context context, String URL,
									   final OnRequestListener<HttpMoudleBase> listener) {
		// The try covers only request setup; the callbacks below run after this method has
		// returned, so each one handles its own errors.
		try {
			listener.onStart();

			PDLog.d("URL:" + URL);

			// Posts with no parameters and counts any reply, whatever its body, as reachable;
			// onSuccess gets a null object.
			AsyncHttpUtils.post(context, URL, null, new Listener<String>() {

				@Override
				public void onResponse(String res) {
					listener.onSuccess(NET_SUCCESS, null);
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// The literal 404 equals NET_ERROR.
					listener.onFailed(404, volleyError.toString(), null);
				}
			});

		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
		}

	}

	/**
	 * 请求支付相关的接口
	 * @param context
	 * @param URL
	 * @param jsonObject
	 * @param listener
	 */
	public static void PDDoPostBilling( final Context context, String URL, JSONObject jsonObject,
									   final OnRequestListener<HttpMoudleBase> listener) {
		try {
			listener.onStart();

			PDLog.d("URL:" + URL);
			// jsonObject must be non-null: toString here would throw, and the outer catch would
			// report NET_ERROR.
			PDLog.d("BODY:" + jsonObject.toString());
			// A new header map per request: app key, the channel id sent twice (channel_id and
			// media_channel_id), SDK version, debug as "1" or "0", a sign made by getMd5Digest
			// over the app key, and a JSON content type.
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("app_key", PDAppInfoUtils.getInstance().getPDAppKey());
			headers.put("tag", "654321");
			headers.put("channel_id", PDAppInfoUtils.getInstance().getPDChannelId());
			headers.put("media_channel_id", PDAppInfoUtils.getInstance().getPDChannelId());
			headers.put("clientVersion", PDAppInfoUtils.getInstance().getPDSDKVersionName());
			headers.put("debug", PDAppInfoUtils.getInstance().getPDDebugFlag() ? "1" : "0");
			headers.put("sign", PDEncryptionUtils.getMd5Digest(PDAppInfoUtils.getInstance().getPDAppKey()));
			headers.put("Content-Type", "application/json");
			// ecid is added only when the channel id matches this value and the external channel
			// id is non-empty; otherwise the header is left out.
			if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					headers.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}
			AsyncHttpUtils.postJson(context, URL, jsonObject ,headers,  new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						PDLog.d("Response:" + jsonObject);
						JSONObject jsonRet = jsonObject;

						HttpMoudleBase info = new HttpMoudleBase();

						// status is required: a reply without it throws, and the catch reports
						// NET_ERROR; msg is optional.
						info.setStatus(jsonRet.getInt("status"));
						if (jsonRet.has("msg")) {
							info.setMsg(jsonRet.getString("msg"));
						}
						// Only status 1 is success, e.g. {"status":1} gives onSuccess(200, info);
						// any other value shows a popup and calls onFailed.
						if (info.getStatus() == 1) {
							listener.onSuccess(NET_SUCCESS, info);
						} else {
							// The message is built twice by getServerReturnCode, once for the
							// popup and once for the listener.
							PDPopMsg.showMsg(context, PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()));
							listener.onFailed(info.getInfo(), PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()),info.getData());
							PDLog.e(info.getInfo());
						}
					} catch (Exception e) {
						listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
				}
			});

		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
		}

	}

	/**
	 * 使用Json串，接收jsonObject的回包
	 * @param context
	 * @param URL
	 * @param jsonObject 使用json串传递
	 * @param listener
	 */
	public static void PDDoPostWithJsonObj( final Context context, String URL, JSONObject jsonObject,
									   final OnRequestListener<JSONObject> listener) {
		try {
			listener.onStart();

			PDLog.d("URL:" + URL);
			// Body and headers are logged through android.util.Log directly instead of PDLog.
			Log.d("PDSDK Log", "BODY:" + jsonObject.toString());
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("app_key", PDAppInfoUtils.getInstance().getPDAppKey());
			headers.put("tag", "654321");
			headers.put("channel_id", PDAppInfoUtils.getInstance().getPDChannelId());
			headers.put("media_channel_id", PDAppInfoUtils.getInstance().getPDChannelId());
			headers.put("clientVersion", PDAppInfoUtils.getInstance().getPDSDKVersionName());
			headers.put("debug", PDAppInfoUtils.getInstance().getPDDebugFlag() ? "1" : "0");
			headers.put("sign", PDEncryptionUtils.getMd5Digest(PDAppInfoUtils.getInstance().getPDAppKey()));
			headers.put("Content-Type", "application/json");
			if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					headers.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}

			Log.d("PDSDK Log", "header :" + headers.toString());

			AsyncHttpUtils.postJson(context, URL, jsonObject ,headers,  new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						PDLog.d("Response:" + jsonObject);
						JSONObject jsonRet = jsonObject;

						HttpMoudleBase info = new HttpMoudleBase();

						// Status key precedence is code, then status, then 0; e.g.
						// {"code":2,"status":1} yields 2, and {} yields 0, which falls to
						// onFailed.
						if (jsonRet.has("code")) {
							info.setStatus(jsonRet.getInt("code"));
						} else if (jsonRet.has("status")) {
							info.setStatus(jsonRet.getInt("status"));
						} else {
							info.setStatus(0);
						}
						if (jsonRet.has("info")) {
							info.setInfo(jsonRet.getInt("info"));
						}
						if (jsonRet.has("msg")) {
							info.setMsg(jsonRet.getString("msg"));
						}
						// Status 2 gets its own fixed message and passes the status, not info, as
						// the failure code.
						if (info.getStatus() == 2) {
							listener.onFailed(info.getStatus(), "该商品不支持海外地区", info.getData());
						} else if (info.getStatus() == 1) {
							// Hands over the whole reply object rather than the HttpMoudleBase, so
							// the caller reads its fields itself.
							listener.onSuccess(NET_SUCCESS, jsonRet);
						} else {
							// Unlike PDDoPost and PDDoPostBilling, no popup is shown here on a
							// server failure.
							listener.onFailed(info.getInfo(), PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()),info.getData());

							PDLog.e(info.getInfo());
						}
					} catch (Exception e) {
						listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
				}
			});

		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
		}

	}

	/**
	 * 把拼接好的参数 Post方式发送出去
	 *
	 * @param context
	 * @param URL
	 * @param jsonObject
	 */

	public static void PDDoPost(final Context context, String URL, Map<String, String> jsonObject, final OnRequestListener<HttpMoudleBase> listener) {
		// The caller's map is modified in place to add ecid, so it must accept put; if it throws,
		// the catch reports onFailed and shows the connection popup.
		try {
			listener.onStart();
			PDLog.d("URL:" + URL);
			if(PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					jsonObject.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}
			PDLog.d("BODY:" + jsonObject.toString());
			AsyncHttpUtils.post(context, URL, jsonObject, new Listener<String>() {

				@Override
				public void onResponse(String res) {
					try {
						PDLog.d("Response:" + res);
						// status and info are both required; if either is missing, or the body is
						// not a JSON object, the catch reports JSON_ERROR.
						JSONObject jsonRet = new JSONObject(res);

						HttpMoudleBase info = new HttpMoudleBase();

						info.setStatus(jsonRet.getInt("status"));
						info.setInfo(jsonRet.getInt("info"));
						// data is optional: if it is missing or not an object, data becomes a
						// single space, e.g. {"status":1,"info":0} gives data " ".
						try {
							info.setData(jsonRet.getJSONObject("data"));
						}catch (Exception e){
							info.setData(" ");
						}
						if (jsonRet.has("msg")) {
							info.setMsg(jsonRet.getString("msg"));
						}
						if (info.getStatus() == 1) {
							listener.onSuccess(NET_SUCCESS, info);
						}
						else {
							PDPopMsg.showMsg(context, PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()));
							listener.onFailed(info.getInfo(), PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()), info.getData());
							PDLog.e(info.getInfo());
						}
					} catch (Exception e) {
						// Parse failures also show a popup whose text is looked up by resource
						// name through ResourcesUtil.
						listener.onFailed(JSON_ERROR, "解析Json异常", null);
						PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("ServerCode_512521228")));
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
					// Network errors both notify the listener and show the connection-error popup.
					PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));

				}
			});
		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));

		}

	}


	/**
	 * 把拼接好的参数 Post方式发送出去，回包以string返回
	 *
	 * @param context
	 * @param URL
	 * @param jsonObject
	 */

	public static void PDDoStringPost(final Context context, String URL, Map<String, String> jsonObject, final OnRequestListener<String> listener) {
		try {
			listener.onStart();
			PDLog.d("URL:" + URL);
			PDLog.d("BODY:" + jsonObject.toString());
			// No ecid is added here, and the raw reply string goes to onSuccess unparsed, whatever
			// its content.
			AsyncHttpUtils.post(context, URL, jsonObject, new Listener<String>() {

				@Override
				public void onResponse(String res) {
					listener.onSuccess(NET_SUCCESS, res);
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
					PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
				}
			});
		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
		}

	}


	public static void PDDoGet(Context context, String URL, Map<String, Object> map,final OnRequestListener<String> listener) {
		try {
			listener.onStart();

			// Builds URL?action=message and then one &key=value per map entry, e.g. {id:5} gives
			// URL?action=message&id=5. Values go through String.valueOf and UTF-8 URL encoding,
			// keys are appended as they are, and the pair order follows the map's iteration order.
			StringBuilder stringBuilder = new StringBuilder(URL);
			stringBuilder.append("?");
			stringBuilder.append("action=message");
			// 添加ECID
			if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					// ecid is put into the caller's map before the loop below, so it also appears
					// in the query string.
					map.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}
			Iterator<String> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				stringBuilder.append("&").append(key).append("=").append(URLEncoder.encode(String.valueOf(map.get(key)), "UTF-8"));
			}
			PDLog.d("URL:" + stringBuilder.toString());

			AsyncHttpUtils.get(context, stringBuilder.toString(), new Listener<String>() {

				@Override
				public void onResponse(String res) {
					try {
						PDLog.d("Response:" + res);
						JSONObject jsonRet = new JSONObject(res);
						// success must be 1 and data must be a JSON array, which is serialized
						// back to a string for onSuccess; if either is missing, the catch reports
						// NET_ERROR.
						if (jsonRet.getInt("success") == 1) {
							String data = jsonRet.getJSONArray("data").toString();
							listener.onSuccess(NET_SUCCESS, data);
						} else {
							listener.onFailed(NET_SUCCESS, "请求解析失败", null);
						}
					} catch (Exception e) {
						listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
				}
			});
		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
		}

	}

	/**
	 * 以utf-8编码发送Post请求
	 *
	 * @param context
	 * @param URL
	 * @param jsonObject
	 */

	public static void PDDoNormalPost(final Context context, String URL, Map<String, String> jsonObject, final OnRequestListener<JSONObject> listener) {

		try {
			listener.onStart();
			PDLog.d("URL:" + URL);
			// The body is logged before ecid is added, so the logged body never shows ecid.
			PDLog.d("BODY:" + jsonObject.toString());
			// 添加ECID
			if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					jsonObject.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}
			// utf8post; the reply only has to parse as a JSON object, and no status field is
			// checked, so the caller gets the whole object whatever the server's status.
			AsyncHttpUtils.utf8post(context, URL, jsonObject, new Listener<String>() {
				@Override
				public void onResponse(String res) {
					try {
						PDLog.d("Response:" + res);
						JSONObject jsonRet = new JSONObject(res);
						listener.onSuccess(NET_SUCCESS, jsonRet);
					} catch (Exception e) {
						// A parse failure is reported with the same code and popup as a network
						// failure, so the listener cannot tell the two apart.
						listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
						PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
					PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
				}
			});
		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
		}

	}



	/**
	 * 加密协议部分(公钥)
	 * @return
	 */

	public static String getRsaPublicKey() {
		// Returns the empty string instead of null when no key is configured, after logging an
		// error; PDDoPostEncrypt passes the result on unchecked.
		String publickey = PDAppInfoUtils.getInstance().getPDVerifyCodePublicKey();
		// 判断publickey的合法性
		if (TextUtils.isEmpty(publickey)){
			PDLog.e("开始协议加密，但是未找到publickey");
			publickey="";
		}
		return publickey;
	}


	/**
	 * 加密协议的
	 * @param context
	 * @param URL
	 * @param jsonObject
	 * @param listener
	 */

	public static void PDDoPostEncrypt(final Context context, String URL, Map<String, String> jsonObject,Map<String, String> headerParams, final OnRequestListener<HttpMoudleBase> listener) {
		try {
			// A fresh 16-character AES key per call; it is final so the response callback can
			// decrypt data with the same key. Because this runs before onStart, a failure here
			// reaches onFailed without onStart ever being called.
			final String aesKey = AESUtils.getRandomKey(16);
			String publickey = getRsaPublicKey();
			listener.onStart();
			PDLog.d("URL:" + URL);

			// 添加ECID

			if (PDAppInfoUtils.getInstance().getPDChannelId().equals("1000000002")) {
				// ecid
				if (!TextUtils.isEmpty(PDAppInfoUtils.getInstance().getPDExChannelId())) {
					jsonObject.put("ecid", PDAppInfoUtils.getInstance().getPDExChannelId());
				}
			}
			// The AES key, the public key and the extra header map all go to postByEncrypt, which
			// builds the request.
			AsyncHttpUtils.postByEncrypt(context, URL, aesKey,publickey, jsonObject, headerParams, new Listener<String>() {

				@Override
				public void onResponse(String res) {
					PDLog.d("Response:" + res);
					try {

						HttpMoudleBase info = new HttpMoudleBase();
						JSONObject jsonRet = new JSONObject(res);
						info.setStatus(jsonRet.getInt("status"));
						info.setInfo(jsonRet.getInt("info"));
						try {
							// data is decrypted with the request's own aesKey; if data is missing
							// or decryption fails, data becomes the empty string, unlike the
							// single space used by PDDoPost.
							String data = jsonRet.getString("data");
							String deData = AESUtils.decrypt(data, aesKey);
							info.setData(deData);

						} catch (Exception e) {
							info.setData("");
						}
						if (jsonRet.has("msg")) {
							info.setMsg(jsonRet.getString("msg"));
						}
						// status 1 is success; any other status reaches onFailed with info as the
						// code and, unlike PDDoPost, no popup.
						if (info.getStatus() == 1) {
							listener.onSuccess(NET_SUCCESS, info);
						} else {
							listener.onFailed(info.getInfo(), PDStringUtils.getServerReturnCode(info.getInfo(),context, info.getMsg()),info.getData());
							PDLog.e(info.getInfo());
						}
					} catch (Exception e) {
						// The stack trace is printed as well as logged through PDLog.
						e.printStackTrace();
						listener.onFailed(JSON_ERROR, "解析Json异常", null);
						PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("ServerCode_512521228")));
						PDLog.e(e);
					}
				}
			}, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					PDLog.e(volleyError);
					listener.onFailed(NET_ERROR, volleyError.toString(), null);
					PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
				}
			});
		} catch (Exception e) {
			PDLog.e(e);
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
			PDPopMsg.showMsg(context,context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
		}

	}





}
