package lib.android.paypal.com.magnessdk;

import lib.android.paypal.com.magnessdk.network.RemoteConfig;
import lib.android.paypal.com.magnessdk.network.ServerInfo;

import org.json.JSONObject;

/**
 * Base of the collectors of user-interaction data; a tracker runs only when its key is switched on in its options.
 */
abstract class Tracker {
    JSONObject options;

    abstract JSONObject buildPayload(MagnesSettings settings, RemoteConfig remoteConfig, ServerInfo serverInfo);

    abstract void startCollecting(int timeout, MagnesSettings settings);

    abstract JSONObject buildJson();

    /**
     * The config argument is not read. The key counts as on only when options is non-null and the
     * key reads as true; a missing key means off.
     */
    boolean isEnabled(RemoteConfig config, JSONObject options, String key) {
        return options != null && options.optBoolean(key, false);
    }
}
