/*
 * Signs a user in through the LINE SDK and passes the result to a ThirdLoginCallback. init must
 * run first: it reads the channel id from the serialized PDLoginPluginConfig and builds the shared
 * LineApiClient. doLogin stores the callback and starts the LINE login screen from the given
 * fragment with request code 1076. The host must then forward the fragment result to
 * onFragmentResult, which turns the LineLoginResult into a PDThirdUserInfo and reports success,
 * cancel or failure. doLogout signs out on a background thread.
 */
package com.obvanix.sdk.plugin.line.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.net.URLEncoder;
import java.util.Arrays;

/**
 * 三方登录实现，自定义实现的类要实现LoginPluginInterface接口
 * 必须实现doLogin、doLogout，其中doLogin必须要用到ThirdLoginCallback，因为这里处理的都是异步的
 *
 */
public class LoginAccessImpl implements LoginPluginInterface {


    /**
     * Set by each doLogin call and read by onFragmentResult, so a login result is only handled
     * correctly after doLogin has run.
     */
    private ThirdLoginCallback mThirdCallback;
    private PDLoginPluginConfig mLoginCofig;

    private Activity mActvity;


    /**
     * Static, so every instance shares one client and a later init replaces it for all of them;
     * doLogout does nothing while it is null.
     */
    private static LineApiClient lineApiClient;

    /**
     * Taken from the config's app key and used both to build the client and to create the login
     * intent.
     */
    private String mLineChannelid;

    @Override
    public void init(Context mcontext, boolean isDebug, Bundle serializable) {
        // The bundle must carry a PDLoginPluginConfig under "pdloginpluginconfig"; without it the
        // value is null and the next line throws.
        mLoginCofig = (PDLoginPluginConfig) serializable.getSerializable("pdloginpluginconfig");
        mLineChannelid = mLoginCofig.getPDLoginPluginAppKey();
        lineApiClient = new LineApiClientBuilder(mcontext.getApplicationContext(), mLineChannelid).build();
    }


    /**
     * Links the activity started in doLogin to the result checked in onFragmentResult.
     */
    private int REQUEST_CODE=1076;

    @Override
    public void onFragmentResult(DialogFragment mfragment, int i, int i1, Intent intent) {
        // Results with any other request code are ignored and no callback fires.
        if (REQUEST_CODE == i) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(intent);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    try {
                        // The access token is URL-encoded as UTF-8 before it is stored, so '+'
                        // becomes %2B and '/' becomes %2F. Any exception in this block, including
                        // a missing credential or profile, reports failure code 1 instead.
                        String token = URLEncoder.encode(result.getLineCredential().getAccessToken().getTokenString(), "UTF-8");
                        PDThirdUserInfo userInfo = new PDThirdUserInfo();
                        // An empty display name is replaced by the LINE user id, which is also
                        // stored as the open id.
                        userInfo.setOpenName(result.getLineProfile().getDisplayName().isEmpty() ? result.getLineProfile().getUserId() : result.getLineProfile().getDisplayName());
                        userInfo.setToken(token);
                        userInfo.setOpenId(result.getLineProfile().getUserId());
                        // This class reports 0 for success, 1 for failure and 2 for cancel.
                        mThirdCallback.onSuccess(0, userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    }
                    break;
                case CANCEL:
                    PDLog.e("LINE Login Canceled by user!!");
                    mThirdCallback.onCancel(2, new PDThirdUserInfo());
                    break;
                // Any response code other than SUCCESS or CANCEL ends up here: the error data is
                // logged, the LINE session is signed out, and then failure is reported.
                default:
                    PDLog.e("Login FAILED!");
                    PDLog.e(result.getErrorData().toString());
                    doLogout(mActvity);
                    mThirdCallback.onFailed(1, new PDThirdUserInfo());
                    break;
            }
        }

    }

    @Override
    public void doLogout(Activity activity) {
        if(lineApiClient!=null){
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    //异步退出登录
                    lineApiClient.logout();
                }
            };

            // The logout call runs on AsyncTask's shared executor, so doLogout returns before the
            // sign-out finishes.
            AsyncTask.execute(runnable);
        }
    }


    @Override
    public void doLogin(DialogFragment mfragment, Bundle serializable, ThirdLoginCallback thirdLoginCallback) {
        mThirdCallback = thirdLoginCallback;
        try{
            // Asks only for the PROFILE scope, which provides the display name and user id that
            // onFragmentResult reads.
            LineAuthenticationParams authenticationParams = new LineAuthenticationParams.Builder()
                    .scopes(Arrays.asList(Scope.PROFILE))
                    .build();
            Intent loginIntent = LineLoginApi.getLoginIntent(mfragment.getContext(), mLineChannelid, authenticationParams);
            // The result goes back to the fragment, so the host must route it to onFragmentResult;
            // onActivityResult is empty here.
            mfragment.startActivityForResult(loginIntent, REQUEST_CODE);
        }catch (Exception e){
            PDLog.e(e.toString());
            // An error while building or starting the intent is reported as failure at once, and
            // no result will follow.
            mThirdCallback.onFailed(1, new PDThirdUserInfo());
        }

    }


    @Override
    public void initThirdOnFragment(DialogFragment mfragment) {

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
    public void onDestroy(Activity activity) {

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
