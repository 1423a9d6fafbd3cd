/*
 * Relays results from channel code to one static OnGameHandleCallback. onPlatformConfig packs its
 * thirteen arguments into a PlatformConfigImpl and passes that on. onCommonResult forwards its
 * string unchanged. setHandleCallback must run before either relay method, since both dereference
 * the stored callback.
 */
package com.obvanix.sdk.game.platform;

import com.obvanix.sdk.game.platform.impl.PlatformConfigImpl;
import com.obvanix.sdk.game.platform.interfaces.PlatformConfigAble;
import com.obvanix.sdk.game.platform.interfaces.callback.OnGameHandleCallback;

/**
 * 供渠道反射
 */
public class ReflectResultFromChannel {

    /**
     * Only one listener is held; each setHandleCallback call replaces the previous one, and null
     * clears it.
     */
    private static OnGameHandleCallback mHandleCallback;

    public static void setHandleCallback(OnGameHandleCallback callback) {
        mHandleCallback = callback;
    }

    public static void onPlatformConfig(String appName,
                                        String appVersionName,
                                        int appVersionCode,
                                        String sdkVersionName,
                                        int sdkVersionCode,
                                        String businessIpDirect,
                                        String deviceId,
                                        int debugCode,
                                        boolean isLandscape,
                                        String channelId,
                                        String appKey,
                                        String cmbiAppId,
                                        String cmbiAppKey) {
        // Arguments pass positionally in the same order as this method's parameters. Adding or
        // reordering a parameter means changing this call and the constructor together, or values
        // of the same type silently land in the wrong field.
        PlatformConfigAble config = new PlatformConfigImpl(appName,
                appVersionName,
                appVersionCode,
                sdkVersionName,
                sdkVersionCode,
                businessIpDirect,
                deviceId,
                debugCode,
                isLandscape,
                channelId,
                appKey,
                cmbiAppId,
                cmbiAppKey);
        // Throws NullPointerException if no callback has been set.
        mHandleCallback.onPlatformConfig(config);
    }

    public static void onCommonResult(String result) {
        // Also throws NullPointerException if no callback has been set; the string, null included,
        // is forwarded as is.
        mHandleCallback.onCommonResult(result);
    }
}
