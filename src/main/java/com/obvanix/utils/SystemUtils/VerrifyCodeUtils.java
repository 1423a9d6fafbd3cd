/*
 * Package-private singleton, created once when the class loads; callers reach that single instance
 * through getInstance, and the private constructor prevents any other.
 */
package com.obvanix.utils.SystemUtils;

import android.app.Activity;

import com.obvanix.utils.CallBack.OnVerifyCodeCallback;

class VerrifyCodeUtils {

    private static final VerrifyCodeUtils ourInstance = new VerrifyCodeUtils();

    static VerrifyCodeUtils getInstance() {
        return ourInstance;
    }

    private VerrifyCodeUtils() {
    }

    public void doCheckVerifyCode(Activity activity,final OnVerifyCodeCallback codeCallback) {
    }

}
