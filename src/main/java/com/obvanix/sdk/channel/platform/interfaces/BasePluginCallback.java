/*
 * Three-way outcome listener: success, failure or cancel, each with a message and a state code.
 */
package com.obvanix.sdk.channel.platform.interfaces;

public interface BasePluginCallback {
    void onSuccess(String msg, int state_code);
    void onFailed(String msg, int state_code);
    void onCancel(String msg, int state_code);
}
