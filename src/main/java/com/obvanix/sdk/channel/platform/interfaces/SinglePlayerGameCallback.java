/*
 * Success reports a boolean result, while failure reports an integer code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface SinglePlayerGameCallback {
    public void onSuccess(String msg, boolean result);
    public void onFailed(String msg, int result);
}
