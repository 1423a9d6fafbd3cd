/*
 * Callback fired when billing service initialization succeeds. It has no failure method.
 */
package com.obvanix.sdk.payplugin.google.Impl.interfaces;

public interface GoogleInitCallback {

    /**
     * google播放服务初始化成功
     * */
    void onSuccess();
}
