/*
 * Implements OnHandleCallback by forwarding each callback to a static method of the same name on a
 * game-side class, named only by a string and called through ClassUtils, so this module has no
 * compile-time dependency on that class.
 */
package com.obvanix.sdk.channel.platform;

import com.obvanix.sdk.channel.platform.core.PlatformConfig;
import com.obvanix.sdk.channel.platform.interfaces.callback.OnHandleCallback;
import com.obvanix.sdk.channel.platform.tools.ClassUtils;

public class ReflectResultToGame implements OnHandleCallback {

    private static final String className = "com.obvanix.sdk.game.platform.ReflectResultFromChannel";

    @Override
    public void onPlatformConfig(PlatformConfig platformConfig) {
        // Thirteen config values in a fixed order; the type list below must match them one for
        // one, so adding a field means adding its value and its type at the same position.
        Object[] params = new Object[]{
                platformConfig.getAppName(),
                platformConfig.getAppVersionName(),
                platformConfig.getAppVersionCode(),
                platformConfig.getSdkVersionName(),
                platformConfig.getSdkVersionCode(),
                platformConfig.getIp(),
                platformConfig.getDeviceId(),
                platformConfig.getDebugMode(),
                platformConfig.isLandscape(),
                platformConfig.getChannelId(),
                platformConfig.getAppKey(),
                platformConfig.getCmbiAppId(),
                platformConfig.getCmbiAppKey()
        };
        ClassUtils.invokeStaticMethod(className, "onPlatformConfig", params,
                String.class,
                String.class,
                int.class,
                String.class,
                int.class,
                String.class,
                String.class,
                int.class,
                boolean.class,
                String.class,
                String.class,
                String.class,
                String.class
        );
    }

    @Override
    public void onCommonResult(String json) {
        Object[] params = new Object[]{
                json
        };
        // The JSON string is wrapped in a one-element array and passed on unparsed.
        ClassUtils.invokeStaticMethod(className, "onCommonResult", params, String.class);
    }
}
