/*
 * Receives the outcome of one channel recharge as success, failure or cancel, each with a message.
 */
package com.obvanix.sdk.channel.platform.tools.RechargeUtils.interfaces;

public interface RechargeCallback {
    void onSuccess(String msg);

    void onFailed(String msg);

    void onCancel(String msg);

}
