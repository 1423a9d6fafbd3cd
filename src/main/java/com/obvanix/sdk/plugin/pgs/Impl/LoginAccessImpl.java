/*
 * Gets a Play Games server-side access code for the configured id and returns it as the token of a
 * PDThirdUserInfo. init must receive an Activity as its context, because it keeps that Activity
 * and doLogin uses it to get the GamesSignInClient. doLogin arms an eight-second timeout message
 * on a main-looper Handler and then asks for server-side access. Whichever finishes first, the
 * timeout or the task, reports to the callback; the isTimeOut flag and the removal of the pending
 * message stop the other from reporting too. onDestroy clears the handler, after which doLogin no
 * longer arms a timeout.
 */
package com.obvanix.sdk.plugin.pgs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

/**
 * 三方登录实现，自定义实现的类要实现LoginPluginInterface接口
 * 必须实现doLogin、doLogout，其中doLogin必须要用到ThirdLoginCallback，因为这里处理的都是异步的
 *
 */
public class LoginAccessImpl implements LoginPluginInterface {


    private ThirdLoginCallback mThirdCallback;
    private PDLoginPluginConfig mLoginCofig;

    private Activity mActvity;

    /**
     * Comes from the config's app key and is passed to requestServerSideAccess as the server
     * client id.
     */
    private String googleId;

    /**
     * Set by the timeout message and cleared by each doLogin; while it is set, the task listener
     * reports nothing.
     */
    private boolean isTimeOut = false;
    private static final int TIMEOUT_HANDLE_MSG = 1111;
    /**
     * Bound to the main looper. The Tasks listener without an executor also runs on the main
     * thread, so both the handler and the listener read and write isTimeOut on one thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == TIMEOUT_HANDLE_MSG) {
                    PDLog.d("获取PGS授权码超时");
                    isTimeOut = true;
                    if (mThirdCallback != null) {
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    }
                }
            }
        }
    };

    @Override
    public void init(Context mcontext, boolean isDebug, Bundle serializable) {
        // Throws ClassCastException unless the context passed in is an Activity.
        mActvity = (Activity) mcontext;
        mLoginCofig = (PDLoginPluginConfig) serializable.getSerializable("pdloginpluginconfig");
        googleId = mLoginCofig.getPDLoginPluginAppKey();
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onFragmentResult(DialogFragment mfragment, int i, int i1, Intent intent) {
        // Only request code 8 is handled here, by reading the Google sign-in result from the
        // intent.
        if (i == 8) {
            PDLog.d("onFragmentResult google 回调");
            Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
        }

    }

    @Override
    public void doLogout(Activity activity) {
    }


    @Override
    public void doLogin(DialogFragment mfragment, Bundle serializable, ThirdLoginCallback thirdLoginCallback) {
        mThirdCallback = thirdLoginCallback;
        // Reset so that a timeout from an earlier attempt does not suppress the result of this
        // attempt.
        isTimeOut = false;
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(mActvity);
        if (mHandler != null) {
            // 1000 * 8 ms is eight seconds. If the task has not completed by then, the handler
            // sets isTimeOut and reports failure code 1.
            mHandler.sendEmptyMessageDelayed(TIMEOUT_HANDLE_MSG, 1000 * 8);
        }
        // false does not force a refresh token. On success the task yields the server auth code as
        // a string.
        gamesSignInClient.requestServerSideAccess(googleId, false).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                PDLog.d("isTimeOut===" + isTimeOut);
                if (!isTimeOut) {
                    if (task.isSuccessful()) {
                        // Only the token is filled in; this path sets no open id or name.
                        String serverAuthToken = task.getResult();
                        PDLog.d("PGS 获取成功======");
                        PDThirdUserInfo userInfo = new PDThirdUserInfo();
                        userInfo.setToken(serverAuthToken);
                        if (mHandler != null) {
                            // The pending timeout is removed before success is reported, so the
                            // handler cannot also report failure for this attempt.
                            mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                        }
                        mThirdCallback.onSuccess(0, userInfo);
                    } else {
                        PDLog.d("PGS 获取失败======");
                        if (mHandler != null) {
                            mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                        }
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    }
                }

            }
        });

    }

    @Override
    public void initThirdOnFragment(DialogFragment mfragment) {
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    }


    /**
     * Builds a PDThirdUserInfo from a successful GoogleSignInResult, using the id token, the
     * account id and the display name, and reports success code 0.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("tg", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {

            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("tg", "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            String personPhotoUrl = acct.getPhotoUrl().toString();
            String tokenSS = acct.getIdToken();
            String idSs = acct.getId();
            String email = acct.getEmail();
            PDThirdUserInfo userInfo = new PDThirdUserInfo();
            userInfo.setToken(tokenSS);
            userInfo.setOpenId(idSs);
            userInfo.setOpenName(personName);
            mThirdCallback.onSuccess(0, userInfo);

        } else {
            String sss = result.getStatus().getStatusMessage();
            if (sss != null && sss.isEmpty()) {
            }
        }


    }


    @Override
    public void onDestroy(Activity activity) {
        if (mHandler != null) {
            // Drops any pending timeout so it cannot fire after destruction. Setting the field to
            // null also makes later doLogin calls skip arming a timeout.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }


    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }
}
