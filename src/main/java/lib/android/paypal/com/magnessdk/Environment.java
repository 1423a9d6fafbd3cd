package lib.android.paypal.com.magnessdk;

/**
 * Which collector the device data goes to: LIVE (c.paypal.com) or the sandbox.
 */
public enum Environment {
    /**
     * LIVE is the builder's default. Any value other than LIVE sends to the sandbox collector.
     */
    LIVE,
    SANDBOX
}
