/*
 * Each outcome hands the listener a message string together with an integer state code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

/**
 * @brief <b>功能描述:</b>激活码回调，用于监听用户的响应结果，包括：成功、失败、取消
 */
public interface ActCodeCallback {
    public void onSuccess(String msg, int state_code);

    public void onFailed(String msg, int state_code);

    public void onCancel(String msg, int state_code );
}
