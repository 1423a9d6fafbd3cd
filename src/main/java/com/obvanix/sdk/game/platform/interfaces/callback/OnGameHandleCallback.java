package com.obvanix.sdk.game.platform.interfaces.callback;

import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;

/** Implemented by the game: the SDK's configuration at init, then every result as JSON. */
public interface OnGameHandleCallback {
    /**
     * Called at init, before any result arrives through onCommonResult.
     */
    void onPlatformConfig(PlatformConfigAble config);

    void onCommonResult(String result);
}
