/*
 * Base callback for crop operations, giving them a shared error path.
 */
package com.obvanix.sdk.third.plugin.ThirdPluginImpl.crop.callback;

public interface Callback {
    void onError();
}
