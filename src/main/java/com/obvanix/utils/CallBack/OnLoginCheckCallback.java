/*
 * Login check callback that reports only success or failure, with no data.
 */
package com.obvanix.utils.CallBack;

public interface OnLoginCheckCallback {

    void onSuccess();

    void onFailed();
}
