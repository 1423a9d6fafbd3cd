/*
 * Google login behind LoginPluginInterface, built on GLoginHelper. init reads the client id from
 * the plugin config, and initThirdOnFragment passes it to GLoginHelper.doInit. doLogin launches
 * the sign-in intent from the fragment with request code 7, or, without Play services, shows the
 * error dialog and reports failure 3. onFragmentResult handles code 7 and hands the result to
 * handleSignInResult, which reports success 0 with token, id and name, or failure 1.
 */
package com.obvanix.sdk.plugin.google.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

public class LoginAccessImpl implements LoginPluginInterface {

    private PDLoginPluginConfig mLoginCofig;
    private String googleId;
    private ThirdLoginCallback mThirdCallback;
    private Activity mActvity;


    @Override
    public void onResume(Activity activity) {

    }


    @Override
    public void init(Context activity, boolean debugMode, Bundle bundle) {
        // The bundle must carry a PDLoginPluginConfig under this key. A null bundle or a missing
        // entry throws a NullPointerException on the next line.
        mLoginCofig = (PDLoginPluginConfig) bundle.getSerializable("pdloginpluginconfig");
        // This app key becomes the id passed to requestIdToken in GLoginHelper.doInit.
        googleId = mLoginCofig.getPDLoginPluginAppKey();
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent intent){
        // 7 is the request code used for the Google sign-in activity in doLogin
        if (requestCode == 7) {
            PDLog.d("onFragmentResult google 回调");
            // A null result is handled at the start of handleSignInResult.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        }
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback thirdCallback) {
        mThirdCallback = thirdCallback;
        Activity mActivity = fragment.getActivity();
        // Support reads false until initThirdOnFragment has run doInit. Calling doLogin first
        // therefore takes the error branch and reports code 3.
        if (GLoginHelper.getInstance().isbSupportGoogleService()) {
            fragment.startActivityForResult(GLoginHelper.getInstance().doLogin(), 7);
        } else {
            GLoginHelper.getInstance().showGoogleErrorDialog(mActivity);
            // Code 3 separates missing Play services from an ordinary sign-in failure (1).
            mThirdCallback.onFailed(3, new PDThirdUserInfo());
        }
    }

    @Override
    public void doLogout(Activity activity) {
        GLoginHelper.getInstance().doGoogleLogout();
    }



    @Override
    public void onDestroy(Activity activity) {

    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }
    @Override
    public void onRestart(Activity activity) {

    }
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment){
        // googleId is set by init, so init must come first. doInit ignores later calls once a
        // client exists.
        GLoginHelper.getInstance().doInit(fragment.getActivity(),googleId);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // Without a result, failure 1 is reported and the method returns early.
        if (result == null) {
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
            return;
        }
        Log.d("tg","handleSignInResult:" + result.isSuccess());
        try {
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.e("tg", "display name: " + acct.getDisplayName());
                String personName = acct.getDisplayName();
                String tokenSS = acct.getIdToken();
                String idSs = acct.getId();
                acct.getEmail();
                PDThirdUserInfo userInfo = new PDThirdUserInfo();
                userInfo.setToken(tokenSS);
                userInfo.setOpenId(idSs);
                userInfo.setOpenName(personName);
                mThirdCallback.onSuccess(0, userInfo);
            } else {
                // The client is signed out before failure 1 is reported.
                GLoginHelper.getInstance().doGoogleLogout();
                mThirdCallback.onFailed(1, new PDThirdUserInfo());
            }
        }catch (Exception e){
            e.printStackTrace();
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        }

    }
}
