/*
 * Immutable settings for MagnesSDK, made only through Builder, whose fields are copied into the
 * settings at build time.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;

import lib.android.paypal.com.magnessdk.network.MagnesNetworkingFactoryImpl;

/**
 * Settings of MagnesSDK: the context, the collector environment, whether requests run on the caller's thread,
 * and an optional networking factory (null = the default one).
 */
public final class MagnesSettings {
    private final Context context;
    private final Environment environment;
    private final boolean enableNetworkOnCallerThread;
    private final MagnesNetworkingFactoryImpl magnesNetworkingFactory;

    private MagnesSettings(Builder builder) {
        this.context = builder.context;
        this.environment = builder.environment;
        this.enableNetworkOnCallerThread = builder.enableNetworkOnCallerThread;
        this.magnesNetworkingFactory = builder.magnesNetworkingFactory;
    }

    public Context getContext() {
        return context;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public boolean isEnableNetworkOnCallerThread() {
        return enableNetworkOnCallerThread;
    }

    /**
     * May return null; DeviceSubmitRequest and DeviceTimestampRequest then each make their own
     * default factory.
     */
    public MagnesNetworkingFactoryImpl getMagnesNetworkingFactoryImpl() {
        return magnesNetworkingFactory;
    }

    /**
     * Builder has no setters, so every built settings object holds LIVE, networking off the
     * caller's thread and a null factory.
     */
    public static final class Builder {
        private final Context context;
        private Environment environment = Environment.LIVE;
        private boolean enableNetworkOnCallerThread = false;
        private MagnesNetworkingFactoryImpl magnesNetworkingFactory;

        public Builder(Context context) {
            // Keeps the application context rather than the given one; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public MagnesSettings build() {
            return new MagnesSettings(this);
        }
    }
}
