/*
 * Captures deep-link data from launching or new Intents and hands the link's query string to the
 * game through PlatformCallbackHandle at most once per link, timed by the link's showtype
 * parameter. Link state lives in static fields shared by every user of the singleton:
 * handleDeepLinkIntent parses a link and either calls back at once or marks a pending callback,
 * and handleDeepLinkAfterStartGame or handleDeepLinkAfterLogin deliver it later. init must run
 * with the launching activity so its starting Intent is parsed, while links arriving later go
 * through handleDeepLinkOnNewIntent. callbackResultToGame clears the pending flag and the stored
 * query after sending.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obvanix.sdk.channel.platform.core.InstanceCore;
import com.obvanix.sdk.channel.platform.core.PlatformCallbackHandle;
import com.obvanix.sdk.channel.platform.core.result.Result;

public class DeepLinkHandleUtils {

    private static String TAG = "vvv";
    private static final DeepLinkHandleUtils ourInstance = new DeepLinkHandleUtils();

    private Activity mActivity;

    public static DeepLinkHandleUtils getInstance() {
        return ourInstance;
    }

    private DeepLinkHandleUtils() {
    }

    private static String mDeepLinkHost = "";
    private static String mDeepLinkPath = "";
    /**
     * Raw query string of the last link with a non-empty query; it is sent unchanged as the
     * callback payload and reset to empty after delivery.
     */
    private static String mDeepLinkParam = "";
    private static String mDeepLinkParamType = "";
    private static String mDeepLinkShowType = "";
    /**
     * -1 means nothing is pending; DEEP_LINK_INTENT_CALLBACK means a pdInAppEvent link is still
     * waiting to be delivered.
     */
    private static int mDeepLinkIntent = -1; //启动Intent
    private static final int DEEP_LINK_INTENT_CALLBACK = 1;

    /**
     * Showtype "1", which is also the default when the parameter is missing, delays delivery until
     * the game has started; "0" delays it until login.
     */
    private static final String ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME = "1";
    private static final String ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME = "0";

    public void init(Activity activity){
        mActivity = activity;
        Intent mIntent = mActivity.getIntent();
        handleDeepLinkIntent(mIntent);
    }

    //处理在启动游戏后的deeplink回调
    public void handleDeepLinkAfterStartGame(){
        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterStartGame:mDeepLinkIntent="+ mDeepLinkIntent+",mDeepLinkShowType:"+mDeepLinkShowType);
        // Delivers only a pending link whose showtype is "1"; a "0" link stays pending for
        // handleDeepLinkAfterLogin.
        if(mDeepLinkIntent!=-1 && mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME)){
            callbackResultToGame();
        }
    }

    //处理在登录完成后的deeplink回调
    public void handleDeepLinkAfterLogin(){
        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterLogin:mDeepLinkIntent="+ mDeepLinkIntent+",mDeepLinkShowType:"+mDeepLinkShowType);
        // Counterpart for showtype "0"; nothing happens when no link is pending or the pending
        // link waits for game start.
        if(mDeepLinkIntent!=-1 && mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME)){
            Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkAfterLogin 开始游戏前执行:mDeepLinkIntent="+ mDeepLinkShowType);
            callbackResultToGame();
        }
    }

    //处理通过新Intent传入的deeplink
    public void handleDeepLinkOnNewIntent(Intent intent){
        handleDeepLinkIntent(intent);
    }

    private void handleDeepLinkIntent(Intent intent){
        try{
            if(intent!=null){
                Uri data = intent.getData();
                if(data!=null){
                    String scheme = data.getScheme();
                    if(!TextUtils.isEmpty(scheme)){
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:scheme="+scheme);
                    }

                    String host = data.getHost();
                    if(!TextUtils.isEmpty(host)){
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:host="+host);
                        mDeepLinkHost = host;
                    }

                    String path = data.getPath();
                    if(!TextUtils.isEmpty(path)){
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:path="+path);
                        mDeepLinkPath = path;
                    }

                    String param = data.getQuery();
                    if(!TextUtils.isEmpty(param)){
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent:param="+param);
                        // Type and showtype are read only inside this branch, so a link with an
                        // empty query keeps the type and showtype stored for the previous link.
                        mDeepLinkParam = param;

                        try {
                            // getQueryParameter throws on non-hierarchical URIs, so each read is
                            // guarded and falls back: type to empty, which matches no callback
                            // below, and showtype to "1".
                            mDeepLinkParamType = data.getQueryParameter("type");
                            if (TextUtils.isEmpty(mDeepLinkParamType)) {
                                mDeepLinkParamType = "";
                            }
                        } catch (Throwable e) {
                            mDeepLinkParamType = "";
                        }
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent mDeepLinkAuthParamCustom:" + mDeepLinkParamType);

                        try {
                            mDeepLinkShowType = data.getQueryParameter("showtype");
                            if (TextUtils.isEmpty(mDeepLinkShowType)) {
                                mDeepLinkShowType = ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME;
                            }
                        } catch (Throwable e) {
                            mDeepLinkShowType = ZLONG_DEEPLINK_SHOWTYPE_AFTER_STARTGAME;
                        }
                        Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent mDeepLinkShowType:" + mDeepLinkShowType);
                    }

                    //type为pdInAppEvent的deeplink才需要回调给游戏
                    if(mDeepLinkParamType.equalsIgnoreCase("pdInAppEvent")){
                        if(mDeepLinkShowType.equalsIgnoreCase(ZLONG_DEEPLINK_SHOWTYPE_BEFORE_STARTGAME)){
                            String login_token = InstanceCore.getPd_token();
                            //token存在，说明已经登录，则在这里直接回调给游戏，否则先赋值，然后在登录完成那里发起回调
                            if(!TextUtils.isEmpty(login_token)){
                                mDeepLinkIntent = DEEP_LINK_INTENT_CALLBACK;
                                callbackResultToGame();
                            }else{
                                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent 还未登录");
                                mDeepLinkIntent = DEEP_LINK_INTENT_CALLBACK;
                            }
                        }else{
                            // Showtype "1", or any value other than "0", lands here and is
                            // delivered now only if the game has already started.
                            if(InstanceCore.getHasGameStart()){
                                mDeepLinkIntent = DEEP_LINK_INTENT_CALLBACK;
                                callbackResultToGame();
                            }else{
                                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent 等待开始游戏");
                                mDeepLinkIntent = DEEP_LINK_INTENT_CALLBACK;
                            }
                        }
                    }
                }else{
                    Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent intent data is null !");
                }
            }else{
                Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent intent is null !");
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "DeepLinkHandleUtils handleDeepLinkIntent error "+e.getMessage());
        }
    }

    //通过回调方式通知游戏客户端拿到参数即可
    private void callbackResultToGame(){
        // The flag check makes delivery one-shot: a second call after the reset does nothing until
        // another pdInAppEvent link arrives.
        if(mDeepLinkIntent==DEEP_LINK_INTENT_CALLBACK){
            String json = mDeepLinkParam;
            // The payload is the raw query string, not JSON built from it.
            PlatformCallbackHandle.callbackGetDeepLinkParams(Result.SUCCESS, json);
            mDeepLinkIntent = -1;
            mDeepLinkParam = "";
            Log.d(TAG, "DeepLinkHandleUtils callbackResultToGame:mDeepLinkIntent="+ mDeepLinkIntent+",mDeepLinkParam:"+mDeepLinkParam);
        }
    }
}
