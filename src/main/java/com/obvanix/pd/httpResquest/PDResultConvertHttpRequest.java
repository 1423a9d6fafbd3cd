/*
 * Sends encrypted account POST requests and holds back the caller's result until any verification
 * step the server asks for has finished. Each public method stamps the params with the current
 * time in milliseconds under "t", builds an "appkey" header and passes both to the inherited
 * PDDoPostEncrypt. It wraps the caller's listener in an adapter that parses the response data as
 * JSON. A non-empty "eventUrl" opens a web verification, and status 15 opens a captcha activity.
 * The two methods differ only in whether a server failure's message is shown as a popup.
 */
package com.obvanix.pd.httpResquest;

import android.content.Context;
import android.text.TextUtils;

import com.obvanix.pd.Callback.PDUserConfirmCallback;
import com.obvanix.pd.UI.FloatWindows.PDTencentCaptchaActivity;
import com.obvanix.pd.tools.PDAccountVerifyUtil;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.PDAppInfoUtils;
import com.obvanix.utils.PDUtils.PDPopMsg;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.network.HttpMoudleBase;
import com.obvanix.utils.network.PDHttpBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 处理返回的结果类，当获得的json中，有 eventUrl 字段的时候，自动进行验证操作
 */
public class PDResultConvertHttpRequest extends PDHttpBase {

    /**
     * A new header map is built for every request, and the app key is read from the PDAppInfoUtils
     * singleton at call time.
     */
    private static Map<String, String> setEncryptPostHeader(){
        Map<String, String> mapFormHead = new HashMap<String, String>();
        mapFormHead.put("appkey", PDAppInfoUtils.getInstance().getPDAppKey());
        return mapFormHead;
    }

    /**
     * 使用此方法传递参数,自动在map中加入时间t，且自动处理返回http错误消息
     * @param context
     * @param URL
     * @param params
     */
    public static void PDDoPostEncryptAccountResult(final Context context, String URL, Map<String, String> params,final OnRequestListener<HttpMoudleBase> listener) {
        try{
            // The caller's map is changed in place; a null or immutable map throws here and ends
            // in the outer catch, which reports 404.
            params.put("t", Long.toString(System.currentTimeMillis()));
            Map<String, String> headers = setEncryptPostHeader();
            // The caller's listener hears only what this adapter forwards; onStart is passed
            // through unchanged.
            PDDoPostEncrypt(context, URL, params, headers,new OnRequestListener<HttpMoudleBase>(){
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onSuccess(int statusCode, final HttpMoudleBase result) {
                    try{
                        // If the data is not a JSON object, parsing throws and the catch below
                        // still reports success, so responses that are not JSON pass through as
                        // normal successes.
                        JSONObject msgjson = new JSONObject(result.getData().toString());
                        // Because the default is an empty string, a missing eventUrl and an empty
                        // one both take the normal path.
                        String act = msgjson.optString("eventUrl","");
                        if(!TextUtils.isEmpty(act)){
                            PDLog.d("account执行验证流程");
                            // The caller's listener is not called until the verification callback
                            // fires, so the HTTP success waits on the user's verification.
                            PDAccountVerifyUtil.getInstance().openWebVerify(context, act, new PDUserConfirmCallback() {
                                @Override
                                public void onSuccess(String Msg, String ret) {
                                    PDLog.d("account执行验证流程成功");
                                    // Once verification passes, the original status code and HTTP
                                    // result are delivered, not anything returned by the
                                    // verification.
                                    listener.onSuccess(statusCode,result);
                                }

                                @Override
                                public void onFailed(String Msg, String ret) {
                                    PDLog.d("account执行验证流程失败");
                                    // A failed verification is reported as code 16 with an empty
                                    // message, still carrying the original response as the third
                                    // argument.
                                    listener.onFailed(16,"",result);
                                }
                            });
                        }else{
                            PDLog.d("account执行正常返回流程");
                            listener.onSuccess(statusCode,result);
                        }
                    }catch (Exception t){
                        t.printStackTrace();
                        PDLog.d("account执行异常解析返回流程");
                        listener.onSuccess(statusCode,result);
                    }
                }

                @Override
                public void onFailed(int statusCode, final String content,Object t) {
                    //出现错误的时候，提示错误
                    if(statusCode == 15){
                        PDTencentCaptchaActivity.open(context, t.toString());
                    }else {
                        // For any other failure, the server's content is shown as a popup and then
                        // the same three arguments are forwarded.
                        PDPopMsg.showMsg(context, content);
                        listener.onFailed(statusCode, content,t);
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
            PDLog.e(e);
            // A local exception while preparing or dispatching the request is reported as 404 with
            // a fixed message and a null payload, plus a network-error popup from the string
            // resources.
            listener.onFailed(404, "请求失败请稍后再试",null);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
        }
    }

    /**
     * 与上面的方法一样，但是服务端返回错误的时候不显示错误消息
     * @param context
     * @param URL
     * @param params
     * @param listener
     */
    public static void PDDoPostEncryptAccountResultNoShowMsg(final Context context, String URL, Map<String, String> params,final OnRequestListener<HttpMoudleBase> listener) {
        try{
            // Same timestamp and header preparation as the method above, with the same effect on
            // the caller's map.
            params.put("t", Long.toString(System.currentTimeMillis()));
            Map<String, String> headers = setEncryptPostHeader();
            PDDoPostEncrypt(context, URL, params, headers,new OnRequestListener<HttpMoudleBase>(){
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onSuccess(int statusCode, final HttpMoudleBase result) {
                    try{
                        JSONObject msgjson = new JSONObject(result.getData().toString());
                        String act = msgjson.optString("eventUrl","");
                        if(!TextUtils.isEmpty(act)){
                            PDLog.d("account执行验证流程2");
                            PDAccountVerifyUtil.getInstance().openWebVerify(context, act, new PDUserConfirmCallback() {
                                @Override
                                public void onSuccess(String Msg, String ret) {
                                    PDLog.d("account执行验证流程成功2");
                                    listener.onSuccess(statusCode,result);
                                }

                                @Override
                                public void onFailed(String Msg, String ret) {
                                    PDLog.d("account执行验证流程失败2");
                                    listener.onFailed(16,"",result);
                                }
                            });
                        }else{
                            PDLog.d("account执行正常返回流程2");
                            listener.onSuccess(statusCode,result);
                        }
                    }catch (Exception t){
                        t.printStackTrace();
                        PDLog.d("account执行异常解析返回流程2");
                        listener.onSuccess(statusCode,result);
                    }
                }

                @Override
                public void onFailed(int statusCode, final String content,Object t) {
                    // Unlike the variant above, a failure other than 15 goes straight to the
                    // listener with no popup, so the caller decides what to show.
                    if(statusCode == 15){
                        PDTencentCaptchaActivity.open(context, t.toString());
                    }else {
                        listener.onFailed(statusCode, content,t);
                    }

                }
            });
        }catch(Exception e){
            e.printStackTrace();
            PDLog.e(e);
            // This local-exception path still shows a popup, so only failures reported by the
            // server are silent in this variant.
            listener.onFailed(404, "请求失败请稍后再试",null);
            PDPopMsg.showMsg(context, context.getString(ResourcesUtil.getString("pd_sdk_error_connect_net")));
        }
    }
}
