/*
 * Receives the outcome of a share as completed, cancelled or failed, each with the platform code
 * and a data string.
 */
package com.obvanix.sdk.channel.platform.tools.ShareUtils.interfaces;

public interface PDShareCallBack {

    public void onComplete(int platform, String data);

    public void onCancel(int platform, String data);

    public void onError(int platform, String data);
}
