/*
 * Callback pair through which a handler receives either a PlatformConfig or a plain string result.
 */
package com.obvanix.sdk.channel.platform.interfaces.callback;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;

public interface OnHandleCallback {

    void onPlatformConfig(PlatformConfig config);

    void onCommonResult(String result);

}
