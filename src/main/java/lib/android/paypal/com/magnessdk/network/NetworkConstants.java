/*
 * Shared keys of the text-input payload: event markers, field keys and a send-failure message.
 */
package lib.android.paypal.com.magnessdk.network;

/**
 * Keys and markers of the text-input payload.
 */
public class NetworkConstants {
    /**
     * Held as a long so it compares directly with millisecond timestamps.
     */
    public static final long NO_TIMESTAMP = -1L;

    public static final String TYPED = "ty";
    public static final String PASTED = "pa";
    public static final String FOCUSED_INPUT = "fi";
    public static final String BULK_DELETED = "bd";
    public static final String BACKSPACED = "bs";
    public static final String REPLACED = "rp";

    public static final String INTERVALS = "intervals";
    public static final String FLAGS = "flags";
    public static final String FIELD_NAME = "field_name";
    public static final String PAYLOAD = "payload";
    public static final String TOKEN = "token";

    public static final String SEND_ERROR_MESSAGE = "Magnes: sending the text input data failed";
}
