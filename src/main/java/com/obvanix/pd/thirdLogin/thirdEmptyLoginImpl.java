/*
 * Implements the login plugin interface with every lifecycle and result hook left empty. doLogin
 * does not contact any provider; it fails at once through the supplied callback.
 */
package com.obvanix.pd.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDThirdUserInfo;

public class thirdEmptyLoginImpl implements LoginPluginInterface {
    @Override
    public void init(Context context, boolean isDebug, Bundle initBundle) {

    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {

    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle extraInfo,
                        ThirdLoginCallback mLoginCallback) {
        // Reports failure synchronously with method code 1 and a freshly constructed user info, so
        // callers receive their onFailed before doLogin returns.
        mLoginCallback.onFailed(1, new PDThirdUserInfo());
    }

    @Override
    public void doLogout(Activity mActivity) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public void onActivityResult(final Activity mActivity, int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public void onResume(Activity mActivity) {

    }

    @Override
    public void onStart(Activity mActivity) {

    }

    @Override
    public void onPause(Activity mActivity) {

    }

    @Override
    public void onStop(Activity mActivity) {

    }

    @Override
    public void onDestroy(Activity mActivity) {

    }

    @Override
    public void onRestart(Activity mActivity) {

    }
}
