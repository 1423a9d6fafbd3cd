package lib.android.paypal.com.magnessdk.network;

/**
 * Information about the collector a tracker payload is built for.
 */
public class ServerInfo {
}
