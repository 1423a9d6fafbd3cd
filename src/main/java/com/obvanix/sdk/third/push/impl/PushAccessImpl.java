/*
 * Static push entry points that forward local-notification work to PDPushWithFCM and cache the
 * Firebase Cloud Messaging registration token. PDPushInit requests the token and registers the
 * receiver once per process, guarded by a static flag. PDPushLogin starts the polling service, and
 * the add and clear methods write to or wipe the stored entries. The token arrives asynchronously
 * in getFirebaseToken's listener and is kept in a static field.
 */
package com.obvanix.sdk.third.push.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obvanix.sdk.channel.platform.bean.ChannelGameInfo;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;
import com.obvanix.sdk.third.push.utils.PushLog;

public class PushAccessImpl {
    /**
     * Set at the end of PDPushInit, so later calls return early.
     */
    private static boolean isPsuhInited = false;
    /**
     * Empty until a token request succeeds; after that it holds the token with the "#GPDP#" prefix
     * for the rest of the process lifetime.
     */
    private static String mFcmPushToken = "";

    public static void PDPushInit(Context mContext, int mChannelId){
        if (isPsuhInited) {
			PlatformLog.d("fcm 推送已经初始化,不用再初始化了");
			return;
		}
		// The request is asynchronous, so init continues before mFcmPushToken is filled.
		getFirebaseToken();
		PushLog.e("init local service start!");

		PDPushWithFCM.init(mContext);

		isPsuhInited = true;
    }

    public static void PDPushResume(Activity activity) {
    }

    public static void PDPushPause(Activity activity) {
    }

    public static void PDPushStop(Activity activity) {
    }

    public static void PDPushDestroy(Activity activity) {
    }

    public static void PDPushActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void PDPushRestart(Activity activity) {
    }

    /**
     * Each game start requests the token again, and a successful result overwrites the cached
     * value.
     */
    public static void PDPushGameStarted(Activity activity,ChannelGameInfo mChannelGameInfo){
        PlatformLog.d("PDPushGameStarted 获取推送token start");
        getFirebaseToken();
		PlatformLog.d("PDPushGameStarted 获取推送token end");
    }

    public static void PDPushLogin(Activity activity, boolean isChangeAccount) {
		PlatformLog.d("initPDPushServerOnlogin ->start");
		PDPushWithFCM.initPushServer(activity);
		PlatformLog.d("initPDPushServerOnlogin->finish");
    }


    public static void PDPushLogout(Activity activity) {

    }

    public static void PDPushExit(Activity activity) {

    }

    /**
     * Reads the Bundle keys Title, Content, Date, Hour and Min. A missing key gives null for that
     * argument.
     */
    public static void PDPushAddLocalNotification(Activity activity, Bundle args) {
		try{
			PDPushWithFCM.doAddLocalPush(activity, args.getString("Title"), args.getString("Content"), args.getString("Date"),args.getString("Hour"),args.getString("Min"));
		}
		catch (Exception ex){

		}
    }

    public static void PDPushClearLocalNotifications(Activity activity) {
		PDPushWithFCM.cancelAllAlarmTimer(activity);
    }

    /**
     * Never waits for the token. The first call returns "" and starts a request; a call made after
     * that request succeeds returns "#GPDP#" followed by the token.
     */
    public static String PDPushGetPushToken(Activity activity){
		String mReturnToken = "";
		if (TextUtils.isEmpty(PushAccessImpl.mFcmPushToken)){
			getFirebaseToken();
		} else {
			mReturnToken = PushAccessImpl.mFcmPushToken;
		}
		return mReturnToken;
    }

	public static void getFirebaseToken() {
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {
					@Override
					public void onComplete(@NonNull Task<String> task) {
						try {
							PlatformLog.d("fcm onComplete!");
							// On failure the cached token is left unchanged.
							if (!task.isSuccessful()) {
								PlatformLog.e("getFirebaseToken fcm is not isSuccessful");
								return;
							}
							PlatformLog.e("fcm 获取token成功!");

							// Get new FCM registration token
							String token = task.getResult();
							PlatformLog.e("fcm token ："+token);
							// This prefixed form, not the raw token, is what PDPushGetPushToken
							// returns.
							mFcmPushToken = "#GPDP#"+token;
							PlatformLog.e("fcm token(pd_pushserver) ："+mFcmPushToken);
						} catch (Exception e) {
							PlatformLog.e("fcm token is null");
						}
					}
				});
	}

}
