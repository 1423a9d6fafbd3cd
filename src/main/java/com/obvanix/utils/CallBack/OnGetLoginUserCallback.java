/*
 * Login-user result callback; success and failure each carry a code and a message.
 */
package com.obvanix.utils.CallBack;

public interface OnGetLoginUserCallback {

    void onSuccess(int code,String msg);

    void onFailed(int code,String msg);
}
