package lib.android.paypal.com.magnessdk;

/**
 * The client metadata id under which collectAndSubmit submitted the device data.
 */
public final class MagnesResult {
    private final String paypalClientMetaDataId;

    /**
     * Package-private, so only MagnesSDK creates results. The id is returned even when the later
     * submission fails.
     */
    MagnesResult(String paypalClientMetaDataId) {
        this.paypalClientMetaDataId = paypalClientMetaDataId;
    }

    public String getPaypalClientMetaDataId() {
        return paypalClientMetaDataId;
    }
}
