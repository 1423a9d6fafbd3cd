/*
 * Verify-code result callback; success, cancel and failure each carry a code and two content
 * strings.
 */
package com.obvanix.utils.CallBack;

public interface OnVerifyCodeCallback{
    void onSuccess(int code,String contentService,String contentGame);
    void onCancel(int code,String contentService,String contentGame);
    void onFailed(int code,String contentService,String contentGame);

}
