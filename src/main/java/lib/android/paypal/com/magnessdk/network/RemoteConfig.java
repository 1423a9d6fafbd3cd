package lib.android.paypal.com.magnessdk.network;

/**
 * Configuration the collector hands out for the trackers (none is fetched by this copy).
 */
public class RemoteConfig {
}
