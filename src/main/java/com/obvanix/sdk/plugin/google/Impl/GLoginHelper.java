/*
 * Process-wide singleton that owns the Google sign-in client. doInit checks Google Play services
 * and then either builds a client that requests an ID token for the given id plus the email, or
 * records the error code and marks the service unsupported. isbSupportGoogleService,
 * showGoogleErrorDialog, doLogin and doGoogleLogout then read that state. Until doInit runs,
 * support reads false and doLogin returns an empty Intent.
 */
package com.obvanix.sdk.plugin.google.Impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.utils.LogUtils.PDLog;

public class GLoginHelper implements GoogleApiClient.OnConnectionFailedListener{

    /**
     * Holder idiom: the instance is created when getInstance first loads this nested class, and
     * JVM class initialisation makes that thread-safe.
     */
    private static class SingletonHolder{
        private static GLoginHelper instance = new GLoginHelper();
    }

    private int nGoogleServiceErrorCode;//google play 异常code
    private boolean bSupportGoogleService;

    private GoogleSignInClient mGoogleSignInClient;

    public static GLoginHelper getInstance(){
        return SingletonHolder.instance;
    }

    public void doInit(@NonNull FragmentActivity act, String googleId){
        // The check repeats only while no client exists. After a failed check it runs again on the
        // next call, but after success later calls do nothing, so the googleId from the first
        // successful call is kept.
        if (mGoogleSignInClient == null){
            bSupportGoogleService = true;
            nGoogleServiceErrorCode = 0;
            GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            nGoogleServiceErrorCode = api.isGooglePlayServicesAvailable(act);
            if (nGoogleServiceErrorCode != ConnectionResult.SUCCESS){
                bSupportGoogleService = false;
            }else{
                // Configure sign-in to request the user's ID, email address, and basic
                // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(googleId)
                        .requestEmail()
                        .build();

                // Build a GoogleSignInClient with the options specified by gso.
                mGoogleSignInClient = GoogleSignIn.getClient(act, gso);
            }
        }
    }

    public boolean isbSupportGoogleService(){
        return bSupportGoogleService;
    }

    public void showGoogleErrorDialog(Activity act){
        //显示提示弹窗
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        // Shows the Play services error dialog for the code recorded by doInit, using request code
        // 512.
        api.showErrorDialogFragment(act, nGoogleServiceErrorCode,512);
    }

    public Intent doLogin(){
        if (mGoogleSignInClient != null){
            return mGoogleSignInClient.getSignInIntent();
        }
        // Without a client, an empty Intent is returned instead of null.
        return new Intent();
    }

    public void doGoogleLogout(){
        // When no client was built, this call throws a NullPointerException, which the catch logs
        // instead of propagating.
        try {
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            PDLog.e("gooogle logout success");
                        }
                    });
        } catch (Exception e) {
            Log.d("tg","doGoogleLogout:" + e.getMessage());
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs the failed connection result; nothing else reacts to it.
        Log.d("tg","onConnectionFailed:" + connectionResult);
    }
}
