/*
 * Share result callback; each outcome carries a status code and a message.
 */
package com.obvanix.utils.CallBack;

/**
 * Share分享的回调
 */
public interface OnShareCallback {
    void onSuccess(int code,String msg);
    void onCancel(int code,String msg);
    void onFailed(int code,String msg);

}
