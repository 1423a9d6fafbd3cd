/*
 * Facebook login behind the LoginPluginInterface contract. init starts the Facebook SDK and
 * app-event logging. initThirdOnFragment creates the CallbackManager and registers the login
 * callback. doLogin stores the ThirdLoginCallback and starts the login from a fragment.
 * onFragmentResult feeds the fragment's activity result into the CallbackManager, which fires the
 * registered callback. The call order matters: initThirdOnFragment must run before
 * onFragmentResult and doLogin before any result, because callbackManager and mThirdCallback are
 * only set there.
 */
package com.obvanix.sdk.plugin.facebook.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.util.Arrays;

public class LoginAccessImpl implements LoginPluginInterface {

    /**
     * Set only in FaceBookInit, and used by onFragmentResult to route results to the registered
     * FacebookCallback.
     */
    private CallbackManager callbackManager;
    /**
     * Stored by doLogin. Every outcome of the registered callback and of getFbUserInfo reports
     * through it.
     */
    private ThirdLoginCallback mThirdCallback;
    private Activity mActvity;

    @Override
    public void init(Context activity, boolean debugMode, Bundle bundle) {
        FacebookSdk.sdkInitialize(activity);
        // The Context is cast to Activity, so init must receive an Activity or a
        // ClassCastException is thrown.
        AppEventsLogger.activateApp(((Activity)activity).getApplication());
    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent intent){
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void doLogout(Activity activity) {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle bundle, ThirdLoginCallback thirdCallback) {
        mThirdCallback = thirdCallback;
        // The login result comes back to the fragment's activity result, which must then reach
        // onFragmentResult for the callback below to fire.
        LoginManager.getInstance()
                .logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment){
        FaceBookInit();
    }

    protected void FaceBookInit(){
        callbackManager = CallbackManager.Factory.create();
        // The listener is registered on the LoginManager singleton, so each FaceBookInit call
        // registers it again with a fresh CallbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        FbLoginSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation is reported as code 2, separate from error code 1, with an
                        // empty user info.
                        mThirdCallback.onFailed(2, new PDThirdUserInfo());

                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        // If a token is still held when an error arrives, the stale session is
                        // logged out before failure code 1 is reported.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            PDLog.e("当前登录态失效，facebook重新登录");
                            LoginManager.getInstance().logOut();
                        }
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());

                    }
                });
    }

    ProfileTracker mProfileTracker;
    private void FbLoginSuccess(LoginResult loginResult){
        // The tracker stops after the first profile change, whether or not that profile is null,
        // so it reports at most once.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    getFbUserInfo(currentProfile);
                }
                mProfileTracker.stopTracking();
            }
        };
        mProfileTracker.startTracking();
        // When a current profile already exists, the user is reported at once. If
        // Profile.getCurrentProfile() is still null, getFbUserInfo does nothing and the tracker's
        // profile change reports the user instead.
        if (loginResult.getAccessToken() != null) {
            getFbUserInfo(Profile.getCurrentProfile());
        }
    }

    private void getFbUserInfo(Profile currentProfile){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Both a token and a profile are needed. Without either, nothing is reported.
        if ( accessToken != null && currentProfile != null){
            String token = accessToken.getToken();
            String userid = accessToken.getUserId();
            String username = currentProfile.getName();
            Bundle bundle = new Bundle();
            PDThirdUserInfo userInfo = new PDThirdUserInfo();
            userInfo.setOpenName(username);
            userInfo.setOpenId(userid);
            userInfo.setToken(token);
            // Success is code 0, carrying the display name, Facebook user id and access token.
            mThirdCallback.onSuccess(0, userInfo);
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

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
}
