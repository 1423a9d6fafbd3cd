/*
 * Completion callback for loading an image, with no payload on success.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
    void onError();
}
