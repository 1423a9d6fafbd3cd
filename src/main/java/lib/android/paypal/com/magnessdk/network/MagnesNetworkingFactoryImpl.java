package lib.android.paypal.com.magnessdk.network;

import lib.android.paypal.com.magnessdk.network.httpclient.MagnesNetworking;

/**
 * Makes the HTTP clients of the collector requests.
 */
public class MagnesNetworkingFactoryImpl {
    /**
     * Each call returns a new client; the method string is passed through unchanged.
     */
    public MagnesNetworking createHttpClient(String method) {
        return new MagnesNetworking(method);
    }
}
