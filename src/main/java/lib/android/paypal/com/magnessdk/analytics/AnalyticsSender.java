package lib.android.paypal.com.magnessdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps analytics values (e.g. sensor descriptions) until the next device-data submission carries them
 * (MagnesSDK.collectAndSubmit takes them with {@link #take(Context)}).
 */
public final class AnalyticsSender {
    private static final String SP_NAME = "magnes_analytics";

    /**
     * apply writes in the background. A second value under the same key replaces the first before
     * it is sent.
     */
    public static void send(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The values waiting to be sent; they are removed. */
    public static Map<String, ?> take(Context context) {
        // The returned map is the snapshot read before clear, and clear is applied in the
        // background.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Map<String, ?> values = sp.getAll();
        sp.edit().clear().apply();
        return values;
    }
}
