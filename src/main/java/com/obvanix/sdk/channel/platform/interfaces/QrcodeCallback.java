/*
 * Each outcome passes a return message and an integer state, matching ActCodeCallback's shape.
 */
package com.obvanix.sdk.channel.platform.interfaces;

/**
 * @brief <b>功能描述:</b>二维码回调，用于监听二维码cs的响应结果，包括：成功、失败、取消
 */
public interface QrcodeCallback {
    public void onSuccess(String ret_msg, int state);
    public void onFailed(String ret_msg, int state);
    public void onCancel(String ret_msg, int state);

}
