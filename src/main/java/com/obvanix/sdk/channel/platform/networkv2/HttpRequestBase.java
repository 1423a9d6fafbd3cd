/*
 * Sends signed POST requests to the standalone server and turns each reply into an HttpMoudleBase
 * for an OnRequestListener. PDDoPostEncrypt takes bAesKey from NativeUtils.a, reads the public key
 * from the channel params and gets headers from setEncryptPostHeader, then hands all of them to
 * AsyncHttpUtils.postByEncrypt. A reply that parses directly as JSON is reported as a failure. Any
 * other reply is Base64-decoded, passed with the same key through NativeUtils.b and read as a
 * code/data/msg/rid object. lastTime and invCount are static, so every request in the process
 * shares them.
 */
package com.obvanix.sdk.channel.platform.networkv2;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;
import com.obvanix.sdk.channel.platform.networkv2.utils.AsyncHttpUtils;
import com.obvanix.sdk.channel.platform.networkv2.utils.Base64;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.channel.platform.tools.SignUtils;
import com.obvanix.utils.NativeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 访问网络更新基础类
 * 
 */
public class HttpRequestBase {

	/**
	 * Codes passed to onFailed: JSON_ERROR when the decoded reply cannot be read, and NET_ERROR
	 * for transport or setup failures. NET_SUCCESS matches the 200 given to onSuccess.
	 */
	public final static int JSON_ERROR = -2;
	public final static int DECRYPT_ERROR = -3;
	public final static int NET_ERROR = 404;
	public final static int NET_SUCCESS = 200;
	//GPR接口
	public final static String STALONE_GPR_FUNC = "GPR";
	//GCS接口
	public final static String STALONE_GCS_FUNC = "GCS";
	//GSVD接口
	public final static String STALONE_GSVD_FUNC = "GSVD";

	//GSVO接口
	public final static String STALONE_GSVO_FUNC = "GSVO";
	//GSVT接口
	public final static String STALONE_GSVT_FUNC = "GSVT";

	//AVF接口
	public final static String STALONE_AVF_FUNC = "AVF";
	//DVC接口
	public final static String STALONE_DVC_FUNC = "DVC";

	//Get List
	public final static String STALONE_GSVL_FUNC = "GSVL";

	/**
	 * Window in milliseconds that groups requests into one burst.
	 */
	private static final int timeCalculateValue=300;
	/**
	 * Start time of the current burst; it moves only when a new burst begins.
	 */
	private static long lastTime =0;
	/**
	 * Number of requests in the current burst, capped at 999.
	 */
	private static long invCount = 0;

	/**
	 * onStart is called only after setup succeeds, just before sending. If setup throws, only
	 * onFailed is called.
	 */
	public interface OnRequestListener<T> {
		void onStart();

		void onSuccess(int resultCode, T result);

		void onFailed(int resultCode, String msg, Object rid);
	}


	/**
	 * Builds the headers and their MD5 sig for one call. reqTs and invCount go into both the
	 * headers and the JSON passed to NativeUtils.d, so each call advances the shared counter. An
	 * exception stops filling and returns the headers added so far.
	 */
	public static Map<String, String> setEncryptPostHeader(String paramStr,byte[] bAesKey,String rsaPublicKey,String FunC){
		Map<String, String> mHeaderParams = new HashMap<>();
		try {
			String func = FunC;
			long reqTs = System.currentTimeMillis();// 客户端发起请求时的时间戳
			//增加调用次数
			//先获得时间戳距离上次请求超过300ms ，从1次开始重新计算
			if (reqTs - lastTime >= timeCalculateValue){
				// A request at least 300 ms after lastTime opens a new burst. For example, calls
				// at 1000, 1100 and 1250 give invCount 1, 2 and 3. A call at 1300 is 300 after
				// 1000, so it resets the count to 1, because lastTime stays at the burst start.
				lastTime = reqTs;
				invCount  = 1;
			}else
			{
				invCount++;
			}

			if(invCount >=999)
			{
				invCount = 999;
			}

			PlatformConfig config = InstanceCore.getConfig();

			mHeaderParams.put("Content-Type","application/json");
			mHeaderParams.put("appKey", config.getAppKey());
			mHeaderParams.put("channelId", config.getChannelId());

			String channelID;
			// Uses the channel parameter only for this channel id when it is non-empty. Otherwise
			// ecid is an empty string, which is still sent and signed.
			if (config.getChannelId().equals("1000000002") && !TextUtils.isEmpty(PlatformConfig.getChannelParam("ecid"))){
				channelID = PlatformConfig.getChannelParam("ecid");//渠道Ecid
			}else{
				channelID ="";
			}

			mHeaderParams.put("ecid", channelID);                   // 渠道 ecid
			mHeaderParams.put("func", func);                        // 本次请求的接口名称
			mHeaderParams.put("reqTs", reqTs + "");                 // 客户端发起请求时的时间戳
			mHeaderParams.put("tid", InstanceCore.getPd_token());   // 登录的UserToken
			mHeaderParams.put("uid", InstanceCore.getPd_uid());     // 登录的用户ID
			// Only the did header is URL-encoded; the signature below uses the raw device id.
			mHeaderParams.put("did", URLEncoder.encode(config.getDeviceId(), "UTF-8")); // 客户端设备ID，为用户关键信息之一

			StringBuffer sb = new StringBuffer();
			// The order matters: appKey, channelId, ecid, func, reqTs, uid, deviceId, token, then
			// the body. Reordering changes the MD5.
			sb.append(config.getAppKey()).append(config.getChannelId()).append(channelID)
					.append(func).append(reqTs).append(InstanceCore.getPd_uid())
					.append(config.getDeviceId()).append(InstanceCore.getPd_token())
					.append(paramStr);

			String signStr = sb.toString();
			String sig = SignUtils.stringToMD5(signStr);

			// 客户端签名，校验关键参数没有被篡改
			mHeaderParams.put("sig", sig);

			// If building the JSON or calling NativeUtils.d throws, publicEncrypt stays null and
			// the error is only printed.
			byte [] publicEncrypt  = null;
			try {
				JSONObject jsonAes = new JSONObject();
				jsonAes.put("version","v1");
				jsonAes.put("aesKey",new String(bAesKey));
				jsonAes.put("reqTs",reqTs);
				jsonAes.put("invCount",invCount);
				publicEncrypt = NativeUtils.d(rsaPublicKey,
						jsonAes.toString().getBytes());

			} catch (Exception e) {
				e.printStackTrace();
			}


			String  finalPublicEncrypt = Base64.encode(publicEncrypt);
			// 用public key加密后的AesKey信息
			mHeaderParams.put("skid", finalPublicEncrypt);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHeaderParams;
	}

	public static String  getRsaPublicKey()
	{
		// Never returns null: a missing key is logged and replaced by an empty string.
		String publickey = PlatformConfig.getChannelParam("staloneServerPublicKey");
		if(TextUtils.isEmpty(publickey))
		{
			PlatformLog.e("开始协议加密，但是未找到publickey");
			publickey = "";
		}

		return publickey;
	}

	public static void PDDoPostEncrypt(final Context context, String URL, final String paramStr, String FuncStr, final OnRequestListener<HttpMoudleBase> listener) {
		try {
			final byte[] bAesKey = NativeUtils.a(context); // aesKey
			String rsaPublicKey = getRsaPublicKey();
			final Map<String, String> mHeaderParams = setEncryptPostHeader(paramStr,bAesKey,rsaPublicKey,FuncStr);
			// Reached only after the key and headers were built without throwing.
			listener.onStart();
			PlatformLog.d("URL:" + URL);
			AsyncHttpUtils.postByEncrypt(context, URL, bAesKey, rsaPublicKey, paramStr,

					//Header

					mHeaderParams, new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							PlatformLog.d("Response:"+response);
							try {
								// A reply that parses as JSON is treated as a plain error. code
								// defaults to -1, msg defaults to a fixed text, and onFailed is
								// called.
								JSONObject tempJson = new JSONObject(response);
								int code = tempJson.optInt("code",-1);
								String msg = tempJson.optString("msg","返回数据有误");
								PlatformLog.e("Response是Json str");
								listener.onFailed(code, msg, "");
							} catch (Exception e1) {
								e1.printStackTrace();
								PlatformLog.e("返回结果正常");
								PlatformLog.e(e1.getMessage());
								//返回是正常的加密字符串
								try {
									String responseEncStr = "";
									// Base64-decodes the reply, passes it with the bAesKey used
									// for the headers through NativeUtils.b, and reads the bytes
									// in the platform default charset.
									byte[] inputdate = Base64.decode(response);
									byte[] temp = NativeUtils.b(bAesKey, inputdate);
									responseEncStr = new String(temp);
									//[1]由DTO到MO的填充
									HttpMoudleBase model = new HttpMoudleBase();
									JSONObject dtoObject = new JSONObject(responseEncStr);
									model.setCode(dtoObject.getInt("code"));
									try
									{
										// A missing data field becomes an empty string rather than
										// failing the reply; msg and rid stay unset when absent.
										String dataString = dtoObject.getString("data");
										model.setData(dataString);
									}
									catch (Exception e)
									{
										model.setData("");
									}
									if (dtoObject.has("msg"))
									{
										model.setMsg(dtoObject.getString("msg"));
									}
									if (dtoObject.has("rid"))
									{
										model.setRid(dtoObject.getString("rid"));
									}

									// Server code 0 counts as success and is reported as 200. Any
									// other code goes to onFailed with its msg and rid.
									if (model.getCode() == 0) {
										listener.onSuccess(200,  model);
									} else {
										listener.onFailed(model.getCode(), model.getMsg(), model.getRid());
										PlatformLog.e(model.getRid());
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Any exception in this block ends in onFailed with
									// JSON_ERROR, including a missing code field or one thrown
									// from onSuccess.
									listener.onFailed(JSON_ERROR, "解析Json异常", null);
									PlatformLog.e(e);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							PlatformLog.e("请求失败请稍后再试:" + error.getMessage());
							PlatformLog.e(error);
							// Volley transport errors are reported as NET_ERROR together with the
							// error's text.
							listener.onFailed(NET_ERROR, error.toString(), null);
						}
					});
		} catch (Exception e) {
			PlatformLog.e("请求失败请稍后再试2:" + e.getMessage());
			e.printStackTrace();
			// Setup failures, such as NativeUtils.a or postByEncrypt throwing, are reported as
			// NET_ERROR.
			listener.onFailed(NET_ERROR, "请求失败请稍后再试", null);
		}
	}

}
