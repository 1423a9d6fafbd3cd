/*
 * Two-way callback with no payload: one method for success and one for failure.
 */
package com.obvanix.sdk.channel.platform.interfaces.callback;

public interface OnHandleGPDRCallback {

    void onSuccess();

    void onFailed();

}
