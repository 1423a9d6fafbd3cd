/*
 * Adds an optional server check to a login result for single-player games. Unless the channel
 * parameter "single_playergame" is "1" (ignoring case), the callback gets an empty string and
 * false at once. Otherwise the callback is stored and a request is built from validateInfo inside
 * the login JSON's "data" string, plus device and config fields. On success "data" is replaced by
 * the server payload and the whole login JSON is returned with true. The callback and login JSON
 * sit in instance fields shared by every call, and init must supply the activity first.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.SinglePlayerGameCallback;
import com.obvanix.sdk.channel.platform.networkv2.HttpRequestBase;
import com.obvanix.sdk.channel.platform.networkv2.StaloneServiceRequest;
import com.obvanix.sdk.channel.platform.networkv2.httpmodule.HttpMoudleBase;

import org.json.JSONObject;

public class SinglePlayerGameUtils {
    private static final SinglePlayerGameUtils ourInstance = new SinglePlayerGameUtils();
    private SinglePlayerGameCallback mCallback;
    private Activity mActivity;

    public static SinglePlayerGameUtils getInstance() {
        return ourInstance;
    }

    private SinglePlayerGameUtils() {
    }

    public void init(Activity activity){
        this.mActivity = activity;
    }

    public void handleSinglePlayerGameCallbackData(String loginResult,SinglePlayerGameCallback callback) {
        String single_playergame = PlatformConfig.getChannelParam("single_playergame");
        // A missing or empty parameter and any value other than "1" end the same way, with no
        // request sent.
        if(TextUtils.isEmpty(single_playergame)){
            if (callback != null) {
                callback.onSuccess("",false);
            }
            return ;
        }
        if( !( "1".equalsIgnoreCase(single_playergame) ) ){
            if (callback != null) {
                callback.onSuccess("",false);
            }
            return ;
        }

        // Kept for the asynchronous listener and callbackFailed.
        mCallback = callback;
        requestServer(loginResult);
    }

    private void requestServer(String serverResult){
        PlatformLog.d("requestServer:"+serverResult);
        JSONObject objectParams = new JSONObject();
        String params = "";
        try {
            // Any parse or put failure is only printed; the request is still sent, with params
            // left as an empty string.
            JSONObject jobject = new JSONObject(serverResult);
            // Kept in a field so the success handler can rewrite its "data" entry.
            jLoginResult = jobject;
            String data = jLoginResult.getString("data");
            String accinfo = "";
            JSONObject jData = null;

            jData = new JSONObject(data);
            if (jData != null){
                // A missing validateInfo sends an empty accinfo.
                accinfo = jData.optString("validateInfo","");
            }
            PlatformConfig config = InstanceCore.getConfig();
            objectParams.put("accinfo", accinfo);
            objectParams.put("bid", config.getPackagename());
            objectParams.put("version", config.getSdkVersionName());
            objectParams.put("osType", "android");
            objectParams.put("osVersion", SystemUtils.getSystemVersion());
            objectParams.put("deviceModel", SystemUtils.getModel());
            objectParams.put("netType", SystemUtils.getNetworkType(mActivity));
            // The config hash code is sent as a decimal string.
            objectParams.put("hcode", Integer.toString(config.getHashcode()));
            objectParams.put("gcode", FWLUtil.getApkMetaInfMd5());
            params = objectParams.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        StaloneServiceRequest.LoginBillingUserIdRequest(mActivity,params, new HttpRequestBase.OnRequestListener<HttpMoudleBase>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode,HttpMoudleBase data) {
                // The payload is stored under "data" as a string, so
                // {"data":"{\"validateInfo\":\"x\"}"} becomes {"data":"<payload text>"} before
                // being passed on.
                String result = data.getData().toString();
                PlatformLog.d("data:"+result);
                try {
                    jLoginResult.put("data",result);
                    if(mCallback != null){
                        mCallback.onSuccess(jLoginResult.toString(),true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Local JSON errors are reported with status -1; server failures pass their
                    // own status code.
                    callbackFailed("返回数据解析json异常",-1);
                }
            }

            @Override
            public void onFailed(int statusCode,String errorInfo,Object data) {
                callbackFailed(errorInfo,statusCode);
            }
        });
    }

    /**
     * Holds the last parsed login result; it is null until requestServer first parses one.
     */
    JSONObject jLoginResult = null;

    /**
     * Does nothing when no callback has been stored.
     */
    private void callbackFailed(String errorInfo,int statusCode){
        if(mCallback != null){
            mCallback.onFailed(errorInfo,statusCode);
        }
    }

}
